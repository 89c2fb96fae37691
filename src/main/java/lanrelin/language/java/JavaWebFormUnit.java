/*
 * Produces the source text of a WebForm subclass with an empty constructor and an
 * initWebComponents method whose body is the webComponents text, building it line by line through
 * a GenJavaWebForm.
 */
package lanrelin.language.java;

import lanrelin.ui.designer.GenJavaWebForm;

public class JavaWebFormUnit {
    public String packageName;

    public String[] imports;

    public String className;

    /**
     * Generated lines put inside initWebComponents(), each ending with a newline.
     */
    public String webComponents = "";

    public JavaWebFormUnit() {
    }

    public String genDefaultCode() {
        GenJavaWebForm gen = new GenJavaWebForm();

        gen.addLine("package " + packageName + ";");
        gen.addLine("");
        gen.addLine("/**");
        gen.addLine("* <p>Title: </p>");
        gen.addLine("* <p>Description: </p>");
        gen.addLine("* <p>Copyright: Copyright (c) </p>");
        gen.addLine("* <p>Company: </p>");
        gen.addLine("* @author not attributable");
        gen.addLine("* @version 1.0");
        gen.addLine("*/");
        gen.addLine("");
        gen.addLine("import joyistar.eip.ui.web.WebForm;");
        gen.addLine("public class " + className + " extends WebForm {");
        gen.tabLevel++;

        gen.addLine("public " + className + "() {");
        gen.addLine("}");

        gen.addLine("public void initWebComponents() {");
        // This is appended straight to the code instead of through addLine, so the text goes in
        // exactly as given, and an empty value leaves the body empty.
        gen.code += webComponents;
        gen.addLine("}");

        gen.tabLevel--;
        gen.addLine("}");

        return gen.code;
    }
}
