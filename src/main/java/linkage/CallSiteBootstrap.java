package linkage;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CallSiteBootstrap {

    private CallSiteBootstrap() {
    }

    private static String decryptString(String encoded, int k1, int k2, int k3, int k4, java.lang.invoke.MethodHandles.Lookup callerLookup) throws Exception {
        // Reconstruct the AES key from the four int components
        byte[] keyBytes = new byte[16];

        keyBytes[0] = (byte) (k1 >> 24);
        keyBytes[1] = (byte) (k1 >> 16);
        keyBytes[2] = (byte) (k1 >> 8);
        keyBytes[3] = (byte) k1;

        keyBytes[4] = (byte) (k2 >> 24);
        keyBytes[5] = (byte) (k2 >> 16);
        keyBytes[6] = (byte) (k2 >> 8);
        keyBytes[7] = (byte) k2;

        keyBytes[8] = (byte) (k3 >> 24);
        keyBytes[9] = (byte) (k3 >> 16);
        keyBytes[10] = (byte) (k3 >> 8);
        keyBytes[11] = (byte) k3;

        keyBytes[12] = (byte) (k4 >> 24);
        keyBytes[13] = (byte) (k4 >> 16);
        keyBytes[14] = (byte) (k4 >> 8);
        keyBytes[15] = (byte) k4;

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);

        // Take the low byte of each char as one ciphertext byte
        byte[] encryptedBytes = new byte[encoded.length()];
        for (int i = 0; i < encryptedBytes.length; i++) {
            encryptedBytes[i] = (byte) (encoded.charAt(i) & 0xFF);
        }

        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

        // Convert back to char array (2 bytes per char)
        char[] decryptedChars = new char[decryptedBytes.length / 2];
        for (int i = 0; i < decryptedChars.length; i++) {
             decryptedChars[i] = (char) (((decryptedBytes[i * 2] & 0xFF) << 8) | (decryptedBytes[i * 2 + 1] & 0xFF));
        }

        return new String(decryptedChars);
    }

    public static CallSite bootstrap(
            java.lang.invoke.MethodHandles.Lookup caller,
            String name,
            MethodType type,
            int insnKind,
            int tableSlot,
            String encMethodName,
            String encOwner,
            String encDescriptor,
            int k1, int k2, int k3, int k4
    ) throws Throwable {
        // Decrypt the actual names at runtime
        String methodName = decryptString(encMethodName, k1, k2, k3, k4, caller);
        String ownerName = decryptString(encOwner, k1, k2, k3, k4, caller);
        String descriptorStr = decryptString(encDescriptor, k1, k2, k3, k4, caller);

        Class<?> owner = Class.forName(ownerName, true, caller.lookupClass().getClassLoader());
        switch (insnKind) {
            case 1: {
                MethodType sig = MethodType.fromMethodDescriptorString("()" + descriptorStr, caller.lookupClass().getClassLoader());
                MethodHandle g = caller.findGetter(owner, methodName, sig.returnType());
                return new ConstantCallSite(g.asType(type));
            }
            case 2: {
                MethodType sig = MethodType.fromMethodDescriptorString("()" + descriptorStr, caller.lookupClass().getClassLoader());
                MethodHandle g = caller.findStaticGetter(owner, methodName, sig.returnType());
                return new ConstantCallSite(g.asType(type));
            }
            case 3: {
                MethodType sig = MethodType.fromMethodDescriptorString("()" + descriptorStr, caller.lookupClass().getClassLoader());
                MethodHandle s = caller.findSetter(owner, methodName, sig.returnType());
                return new ConstantCallSite(s.asType(type));
            }
            case 4: {
                MethodType sig = MethodType.fromMethodDescriptorString("()" + descriptorStr, caller.lookupClass().getClassLoader());
                MethodHandle s = caller.findStaticSetter(owner, methodName, sig.returnType());
                return new ConstantCallSite(s.asType(type));
            }
        }

        MethodType sig = MethodType.fromMethodDescriptorString(descriptorStr, owner.getClassLoader());
        MethodHandle target;

        switch (insnKind) {
            case 6:
                target = caller.findStatic(owner, methodName, sig);
                break;
            default:
                target = caller.findVirtual(owner, methodName, sig);
                break;
        }

        return new ConstantCallSite(target);
    }
}
