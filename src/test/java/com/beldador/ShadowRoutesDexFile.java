// Lets ARouter find its generated route classes under Robolectric, which has no dex files.
package com.beldador;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;

/** Lets ARouter's dex scan (ClassUtils.getFileNameByPackageName) see the route classes on the test class path. */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowRoutesDexFile {
    /**
     * Resource path of the route package in the slash form class-path lookups use; it is turned
     * into a dotted prefix for class names.
     */
    private static final String PKG = "com/alibaba/android/arouter/routes/";

    /**
     * Replaces entries for every DexFile. Instead of dex contents, it returns the class names of
     * the route package found through the test class loader.
     */
    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = ShadowRoutesDexFile.class.getClassLoader().getResources(PKG);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            // Directory roots: each .class name listed in the package folder loses its
            // six-character suffix and becomes a dotted class name.
            if ("file".equals(url.getProtocol())) {
                for (String f : new File(url.toURI()).list()) {
                    if (f.endsWith(".class")) names.add(PKG.replace('/', '.') + f.substring(0, f.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                // Jar roots: only entries directly in the package are kept, because a '/' after
                // the prefix marks a subpackage.
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    jar.stream().map(e -> e.getName())
                            .filter(n -> n.startsWith(PKG) && n.endsWith(".class") && n.indexOf('/', PKG.length()) < 0)
                            .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
                }
            }
        }
        return Collections.enumeration(names);
    }
}
