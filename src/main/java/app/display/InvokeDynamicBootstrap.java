/*
 * Acts as an invokedynamic bootstrap that turns encoded member references into constant call
 * sites. bootstrap decodes the member name, the owning class name and the descriptor with
 * decodeString, using the same int key for all three. It then loads the class through the caller's
 * class loader, picks a field getter, field setter or method lookup according to kind, and wraps
 * the handle in a ConstantCallSite. decodeString keeps no state between calls, so each string
 * decodes on its own.
 */
package app.display;

public class InvokeDynamicBootstrap {
    /**
     * The private constructor keeps the class from being instantiated; callers only use its static
     * methods.
     */
    private InvokeDynamicBootstrap() {
    }

    /**
     * Works as an RC4-style stream cipher: a key schedule seeds a 256-byte permutation from the
     * key, then each character is XORed with keystream bytes. Because XOR undoes itself, the same
     * routine both encodes and decodes.
     */
    private static String decodeString(String encoded, int key) {
        byte[] S = new byte[256];
        byte[] K = new byte[4];
        // Splits key into four bytes, most significant first, and the schedule below cycles
        // through them with i % 4.
        K[0] = (byte) (key >> 24);
        K[1] = (byte) (key >> 16);
        K[2] = (byte) (key >> 8);
        K[3] = (byte) (key);

        for (int k = 0; k < 256; k++) {
            S[k] = (byte) k;
        }

        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + (S[i] & 0xff) + (K[i % 4] & 0xff)) & 0xff;
            byte tmp = S[i];
            S[i] = S[j];
            S[j] = tmp;
        }

        int len = encoded.length();
        char[] pt = new char[len];
        int i1 = 0;
        int j1 = 0;

        // Two keystream bytes per character form a 16-bit mask
        for (int k = 0; k < len; k++) {
            i1 = ((i1 + 1) & 0xff);
            j1 = ((j1 + (S[i1] & 0xff)) & 0xff);
            byte tmp = S[i1];
            S[i1] = S[j1];
            S[j1] = tmp;
            int idx1 = ((S[i1] & 0xff) + (S[j1] & 0xff)) & 0xff;
            int ks0 = S[idx1] & 0xff;

            i1 = ((i1 + 1) & 0xff);
            j1 = ((j1 + (S[i1] & 0xff)) & 0xff);
            tmp = S[i1];
            S[i1] = S[j1];
            S[j1] = tmp;
            int idx2 = ((S[i1] & 0xff) + (S[j1] & 0xff)) & 0xff;
            int ks1 = S[idx2] & 0xff;

            // ks0 supplies the high byte and ks1 the low byte, so the XOR covers the whole 16-bit
            // char, not just its low byte.
            int keystream = (ks0 << 8) | ks1;
            pt[k] = (char) (encoded.charAt(k) ^ keystream);
        }
        return new String(pt);
    }

    /**
     * kind selects the lookup: 1 instance getter, 2 static getter, 3 instance setter, 4 static
     * setter, 6 static method, and any other value a virtual method.
     */
    public static java.lang.invoke.CallSite bootstrap(
            java.lang.invoke.MethodHandles.Lookup lookup, String name, java.lang.invoke.MethodType type, int kind,
            int reserved, String encName, String encCls, String encSig, int key, int salt1, int salt2, int salt3) throws Throwable {

        String mName = decodeString(encName, key);
        String mCls = decodeString(encCls, key);
        String mSig = decodeString(encSig, key);

        // Passing true to Class.forName runs the target class's static initializers if they have
        // not run yet.
        Class<?> cls = Class.forName(mCls, true, lookup.lookupClass().getClassLoader());
        java.lang.invoke.MethodHandle mh;
        switch (kind) {
            case 1: {
                // The field descriptor is wrapped as the return type of a no-argument method
                // descriptor so the method-descriptor parser can yield the field's Class; for
                // example "I" becomes "()I", whose return type is int.
                Class<?> fType = java.lang.invoke.MethodType.fromMethodDescriptorString("()".concat(mSig), lookup.lookupClass().getClassLoader()).returnType();
                // asType adapts the handle to the call site's type and throws if the types cannot
                // be converted.
                mh = lookup.findGetter(cls, mName, fType).asType(type);
                break;
            }
            case 2: {
                Class<?> fType = java.lang.invoke.MethodType.fromMethodDescriptorString("()".concat(mSig), lookup.lookupClass().getClassLoader()).returnType();
                mh = lookup.findStaticGetter(cls, mName, fType).asType(type);
                break;
            }
            case 3: {
                Class<?> fType = java.lang.invoke.MethodType.fromMethodDescriptorString("()".concat(mSig), lookup.lookupClass().getClassLoader()).returnType();
                mh = lookup.findSetter(cls, mName, fType).asType(type);
                break;
            }
            case 4: {
                Class<?> fType = java.lang.invoke.MethodType.fromMethodDescriptorString("()".concat(mSig), lookup.lookupClass().getClassLoader()).returnType();
                mh = lookup.findStaticSetter(cls, mName, fType).asType(type);
                break;
            }
            default: {
                // Method descriptors resolve against the target class's loader, while the field
                // cases above use the caller's loader.
                java.lang.invoke.MethodType mt = java.lang.invoke.MethodType.fromMethodDescriptorString(mSig, cls.getClassLoader());
                if (kind == 6) {
                    mh = lookup.findStatic(cls, mName, mt);
                } else {
                    mh = lookup.findVirtual(cls, mName, mt);
                }
                break;
            }
        }

        // A ConstantCallSite binds its target permanently, so decoding and lookup run only when
        // each call site is first linked.
        return new java.lang.invoke.ConstantCallSite(mh);
    }
}
