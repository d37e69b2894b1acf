/*
 * Lists the class entries of a JAR by reading its entries in order. Directories and entries not
 * ending in ".class" are skipped, and each remaining path has its slashes turned into dots.
 */
package com.quavora.jarscanner;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

class JarUtils {
    public static List<String> getClassNamesInJAR(String jarName) throws Exception {
        ArrayList<String> classes = new ArrayList<String>();
        try (FileInputStream fs = new FileInputStream(jarName)) {
            JarInputStream jarFile = new JarInputStream(fs);
            JarEntry jarEntry;
            do {
                jarEntry = jarFile.getNextJarEntry();
                if (jarEntry == null) {
                    break;
                }
                if (jarEntry.isDirectory()) {
                    continue;
                }
                if (!jarEntry.getName().endsWith(".class")) {
                    continue;
                }
                // The suffix is kept, so "com/a/B.class" becomes "com.a.B.class".
                classes.add(jarEntry.getName().replaceAll("/", "\\."));
            } while (true);
            return classes;

        } catch (Exception e) {
            throw e;
        }
    }
}
