package app.guard;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.Arrays;

import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Verifies at runtime that the app is signed with the expected certificate and ends the process
 * when it is not.
 */
public final class AppGuard {
   public static final AppGuard INSTANCE = new AppGuard();
   private static final Random random = RandomKt.Random(System.currentTimeMillis());

   /**
    * Kills the process, then calls System.exit in case the kill has not taken effect. The throw
    * makes this method never return normally.
    */
   private final void killApp() {
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
      throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
   }

   // Returns an empty string when the runtime looks tampered with, so the later check fails.
   private final String getSignatureIfTrusted(Context context) {
      // Any exception during the checks also yields an empty string. The substring in
      // checkIntegrity then throws and the app is killed.
      try {
         if (this.isHookedPackageManager(context)) {
            return "";
         }

         if (this.isHookedApplication(context)) {
            return "";
         }

         return this.getAppSignature(context);
      } catch (Exception e) {
         return "";
      }
   }

   // True when the package manager's internal service field (mPM) has been replaced by a dynamic proxy.
   private final boolean isHookedPackageManager(Context context) {
      try {
         // Throws when this PackageManager implementation has no mPM field. That exception is
         // caught below and counts as not hooked.
         Class c = context.getPackageManager().getClass();
         Field field = c.getDeclaredField("mPM");
         field.setAccessible(true);
         Class proxyClazz = field.get(context.getPackageManager()).getClass();
         if (Proxy.isProxyClass(proxyClazz)) {
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   // True when the application class is not "App" or one of its superclasses has "Killer" in its name.
   private final boolean isHookedApplication(Context context) {
      // The simple name must be exactly "App". Any renamed or wrapping application class is
      // treated as hooked.
      Context baseContext = context.getApplicationContext();
      if (!"App".equals(baseContext.getClass().getSimpleName())) {
         return true;
      } else {
         // Walks up the superclasses only until android.app.Application, so framework classes
         // above it are never name-checked.
         for (Class superClass = baseContext.getClass().getSuperclass(); superClass != null; superClass = superClass.getSuperclass()) {
            if ("android.app.Application".equals(superClass.getName())) {
               return false;
            }

            String className = superClass.getName();
            if (StringsKt.contains(className, "Killer", false)) {
               return true;
            }
         }

         return false;
      }
   }

   private final String getAppSignature(Context context) {
      try {
         // Flag 64 is PackageManager.GET_SIGNATURES. Only the first signature is used.
         String signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toCharsString();
         return signature;
      } catch (PackageManager.NameNotFoundException e) {
         return "";
      }
   }

   // Compares a slice of the signing certificate with the expected value and kills the app on mismatch.
   // Half of the time only a prefix of random length is compared.
   public static final void checkIntegrity(Context context) {
      try {
         // Throws StringIndexOutOfBoundsException when the signature is shorter than 1760
         // characters, including the empty string. That path ends in killApp. The slice is 31
         // characters.
         String signaturePart = INSTANCE.getSignatureIfTrusted(context).substring(1729, 1760);
         Charset charset = Charsets.UTF_8;
         byte[] actualSig = signaturePart.getBytes(charset);
         byte[] expectedSig = "c436da27ab375902995cb31a2541764".getBytes(charset);
         // Picks the full comparison or the prefix comparison from the parity of the current time.
         boolean result = System.currentTimeMillis() % 2 == 0L;
         if (result) {
            // nextInt's upper bound is exclusive. For 31 bytes, last is 0..14, so between 1 and 15
            // leading bytes are compared.
            int last = random.nextInt(0, actualSig.length / 2);
            int i = 0;
            boolean mismatch;

            while (true) {
               // Indices 0..last inclusive are compared. The loop stops at the first differing
               // byte.
               if (i <= last) {
                  if (actualSig[i] == expectedSig[i]) {
                     ++i;
                     continue;
                  }
                  mismatch = true;
               } else {
                  mismatch = false;
               }
               break;
            }

            if (mismatch) {
               INSTANCE.killApp();
            }
         } else {
            // Also fails when the lengths differ.
            if (!Arrays.equals(expectedSig, actualSig)) {
               INSTANCE.killApp();
            }
         }
      } catch (Exception e) {
         // Every failure, including index errors, is treated as a failed check.
         e.printStackTrace();
         INSTANCE.killApp();
      }

   }

   private AppGuard() {
   }
}
