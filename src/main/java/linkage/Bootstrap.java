/*
 * Resolves field and method references at link time for invokedynamic call sites. bootstrap first
 * decodes the member name, owner class name and type descriptor with the same four-int key,
 * because every lookup input arrives encoded. It then loads the owner through the caller's class
 * loader and binds a fixed method handle. The returned ConstantCallSite never relinks, so a call
 * site resolves its member only once.
 */
package linkage;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public class Bootstrap {
   private Bootstrap() {}

   /**
    * Undoes an 8-byte block cipher over the chars after the first, reading each as one byte, then
    * packs byte pairs big-endian into UTF-16 chars. The data length must be a multiple of eight,
    * or the block loop reads past the array. The first char must not exceed half the data length.
    */
   private static String decode(String name, int k0, int k1, int k2, int k3) {
      int[] key = new int[4];
      key[0] = k0;
      key[1] = k1;
      key[2] = k2;
      key[3] = k3;

      // first char holds the decoded length, the rest are the encrypted bytes
      char length = name.charAt(0);
      int dataLength = name.length() - 1;
      byte[] data = new byte[dataLength];
      for (int i = 0; i < dataLength; i++) {
         // Only the low byte of each char is kept, so each encoded char carries exactly one data
         // byte.
         data[i] = (byte) (name.charAt(i + 1) & 0xFF);
      }
      
      // XTEA decryption of each 8-byte block
      for (int i = 0; i < dataLength; i += 8) {
         int v0 = ((data[i] & 0xFF) << 24) | ((data[i + 1] & 0xFF) << 16) |
                  ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
         int v1 = ((data[i + 4] & 0xFF) << 24) | ((data[i + 5] & 0xFF) << 16) |
                  ((data[i + 6] & 0xFF) << 8) | (data[i + 7] & 0xFF);

         int delta = 0x9E3779B9;
         // Decryption starts from the sum left after 32 rounds and steps it back by delta, so
         // rounds are undone in reverse order; int overflow wraps as the cipher requires.
         int sum = delta * 32;
         for (int j = 0; j < 32; j++) {
            // v1 is undone before v0 because encryption updated v0 first; the two halves pick
            // their key word from different bits of sum.
            v1 -= ((v0 << 4) ^ (v0 >>> 5)) + v0 ^ key[(sum >>> 11) & 3] + sum;
            sum -= delta;
            v0 -= ((v1 << 4) ^ (v1 >>> 5)) + v1 ^ key[sum & 3] + sum;
         }

         // Decrypted words go back into the same array big-endian, so the char packing below reads
         // plain bytes.
         data[i] = (byte) (v0 >> 24);
         data[i + 1] = (byte) (v0 >> 16);
         data[i + 2] = (byte) (v0 >> 8);
         data[i + 3] = (byte) (v0);
         data[i + 4] = (byte) (v1 >> 24);
         data[i + 5] = (byte) (v1 >> 16);
         data[i + 6] = (byte) (v1 >> 8);
         data[i + 7] = (byte) (v1);
      }
      
      // Example: a first char of 3 builds three chars from bytes 0 to 5, and any bytes past that
      // are dropped as padding.
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
        chars[i] = (char) (((data[i * 2] & 0xFF) << 8) | (data[i * 2 + 1] & 0xFF));
      }
      return new String(chars);
   }

   /**
    * kind picks the member. 1 and 2 are instance and static field getters, 3 and 4 the matching
    * setters, 6 a static method, and any other value a virtual method. Field handles are adapted
    * with asType to the call site's type. Method handles are bound unadapted, so they must match
    * the site type exactly.
    */
   public static CallSite bootstrap(MethodHandles.Lookup lookup, String method, MethodType type, int kind, int flags, String encName, String encOwner, String encDesc, int k0, int k1, int k2, int k3) throws Throwable {
      String name = decode(encName, k0, k1, k2, k3);
      String owner = decode(encOwner, k0, k1, k2, k3);
      String desc = decode(encDesc, k0, k1, k2, k3);

      // Initializes the owner class and resolves it with the loader of the calling class, not this
      // one.
      Class<?> clazz = Class.forName(owner, true, lookup.lookupClass().getClassLoader());

      MethodHandle target;
      switch (kind) {
         case 1:
            target = lookup.findGetter(clazz, name, MethodType.fromMethodDescriptorString("()" + desc, lookup.lookupClass().getClassLoader()).returnType())
                          .asType(type);
            return new ConstantCallSite(target);
         case 2:
            target = lookup.findStaticGetter(clazz, name, MethodType.fromMethodDescriptorString("()" + desc, lookup.lookupClass().getClassLoader()).returnType())
                           .asType(type);
            return new ConstantCallSite(target);
         case 3:
            target = lookup.findSetter(clazz, name, MethodType.fromMethodDescriptorString("()" + desc, lookup.lookupClass().getClassLoader()).returnType())
                          .asType(type);
            return new ConstantCallSite(target);
         case 4:
            target = lookup.findStaticSetter(clazz, name, MethodType.fromMethodDescriptorString("()" + desc, lookup.lookupClass().getClassLoader()).returnType())
                           .asType(type);
            return new ConstantCallSite(target);
      }

      // Method descriptors are parsed with the owner class's loader, unlike the field cases above,
      // which use the caller's loader.
      MethodType methodType = MethodType.fromMethodDescriptorString(desc, clazz.getClassLoader());
      if (kind == 6) {
        target = lookup.findStatic(clazz, name, methodType);
      } else {
        target = lookup.findVirtual(clazz, name, methodType);
      }

      return new ConstantCallSite(target);
   }
}
