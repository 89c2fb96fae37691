/*
 * Builds a javac command line from the public fields and runs the platform's Java compiler
 * in-process. Callers fill files, classPaths, outputPath and isDebug, then call compile. compile
 * takes its arguments from getArgs and leaves the compiler's text output for getMessage.
 */
package lanrelin.language.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

import javax.tools.ToolProvider;

import lanrelin.Util;

public class JavaCompile {
    /**
     * Holds source file paths; each entry must be a String, because getArgs casts it.
     */
    public Vector files = new Vector();
    public boolean isDebug = false;

    public Vector classPaths = new Vector();
    public String outputPath;

    private String[] args;

    /**
     * Null until compile has run.
     */
    private String message;

    public JavaCompile() {
    }

    public boolean compile() throws Exception{
        // An exception returns false with its text as the message.
        boolean result = false;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The output and error streams share one buffer, so all diagnostics land in one
            // message. run returns 0 on success; when no compiler is available,
            // getSystemJavaCompiler gives null, which ends in the catch below.
            result = ToolProvider.getSystemJavaCompiler().run(null, baos, baos, getArgs()) == 0;

            message = baos.toString();
        }catch(Exception err){
            message = err.toString();
            Util.reportException(err);
        }
        return result;
    }

    public String[] getArgs() {
        Vector v = new Vector();

        if(isDebug){
            v.add("-g");
        }

        // Entries are joined with the path separator and end with one, e.g. a.jar and b.jar give
        // "a.jar:b.jar:" on Linux.
        if(classPaths.size() > 0){
            v.add("-classpath");

            String classPath ="";

            for( int i = 0; i < classPaths.size(); i++){
                classPath = classPath + classPaths.get(i) + File.pathSeparator;
            }

            v.add(classPath);
        }

        // Without -d, javac writes each class file next to its source.
        if(outputPath != null){
            v.add("-d");
            v.add(outputPath);
        }

        for( int i = 0; i < files.size(); i++){
            String javaFileName = (String)files.get(i);

            // "src/A.JAVA" becomes "src/A.java", and a name with no extension becomes "A.".
            String fileFnt = Util.getFileFnt(javaFileName);
            String fileExt = Util.getFileExt(javaFileName);

            // javac requires a lower-case extension
            javaFileName = fileFnt + "." + fileExt.toLowerCase();

            v.add(javaFileName);
        }

        // The array is rebuilt and stored on every call, in the order -g, -classpath, -d, then the
        // files.
        args = new String[v.size()];

        args = (String[])v.toArray(args);

        return args;
    }

    public String getMessage() {
        return message;
    }

    public static void main(String[] args) throws Exception{
        JavaCompile javac = new JavaCompile();
        javac.classPaths.add("lib/weblogic.jar");
        javac.classPaths.add("lib/eip.jar");
        javac.files.add("src/example/test/NewJavaService4.java");
        javac.compile();
        System.out.println(javac.getMessage());
    }
}
