/*
 * Loads a compiled class from the path of its .class file, treating the folder up to classes as
 * the class path root and the rest of the path as the class name.
 */
package xy.spirit.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

public class JavaTools {

    private JavaTools() {
        ;
    }

    // 将文件转换为Class
    @SuppressWarnings("all")
    public static Class<?> conversionFileToClass(File file) throws IOException {
        // Trace: out/classes/a/b/C.class splits at its last dot into out/classes/a/b/C, then at
        // classes and its separator into out/ and a/b/C, which becomes a.b.C; the loader root is
        // out/classes.
        String[] filenames = file.getPath().split("\\.(?=[^.]*$)");
        String[] classesPaths = filenames[0].split("classes[\\\\/]");
        String filename = classesPaths[1].replaceAll("[\\\\/]", "\\.");
        URLClassLoader classLoader = null;
        Class<?> clazz = null;
        try {
            classLoader = URLClassLoader.newInstance(new URL[]{new File(classesPaths[0] + "classes").toURI().toURL()});
            clazz = classLoader.loadClass(filename);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            classLoader.close();
        }
        return clazz;
    }

}
