/*
 * Produces the source text of a starter service class. It writes a package line, a header comment
 * and framework imports, then a class extending BusinessObjectBean whose query and update methods
 * fill a request from private fields and delegate to the superclass. Lines go through a
 * GenJavaWebForm, whose tabLevel is raised and lowered around each block, and its accumulated code
 * is returned. getDefaultCode sets the two names and generates the code in one call.
 */
package lanrelin.language.java;

import lanrelin.ui.designer.GenJavaWebForm;

public class JavaServiceUnit {
    public String packageName;

    public String[] imports;

    public String className;

    public JavaServiceUnit() {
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
        gen.addLine("import joyistar.eip.db.*;");
        gen.addLine("import joyistar.eip.bs.*;");
        gen.addLine("import joyistar.eip.vo.*;");
        gen.addLine("");


        gen.addLine("public class " + className + " extends BusinessObjectBean {");
        // Each raise of tabLevel is paired with a lower before the matching closing brace, so the
        // class ends at the level it started.
        gen.tabLevel++;
        // query_XML passes dbName and SQL to its request, and update_XML passes dbName and
        // tableName; all start empty, and SQL stops after "from ".
        gen.addLine("private String dbName = \"\";");
        gen.addLine("private String SQL = \"select * from \";");
        gen.addLine("private String tableName = \"\";");

        gen.addLine("");
        gen.addLine("public " + className + "() {");
        gen.addLine("}");
        gen.addLine("");

        gen.addLine("public joyistar.eip.vo.XmlRequest query_XML(joyistar.eip.vo.XmlRequest xmlRequest) throws Exception {");
        gen.tabLevel++;
        gen.addLine("xmlRequest.SetDatabase(dbName);");
        gen.addLine("xmlRequest.SetSQL(SQL);");
        gen.addLine("return super.query_XML(xmlRequest);");
        gen.tabLevel--;
        gen.addLine("}");
        gen.addLine("");

        gen.addLine("public joyistar.eip.vo.XmlPost update_XML(joyistar.eip.vo.XmlPost xmlPost) throws Exception {");
        gen.tabLevel++;
        gen.addLine("xmlPost.SetDatabase(dbName);");
        gen.addLine("xmlPost.SetTableName(tableName);");
        gen.addLine("return super.update_XML(xmlPost);");
        gen.tabLevel--;
        gen.addLine("}");
        gen.addLine("");


        gen.tabLevel--;
        gen.addLine("}");


        return gen.code;
    }

    /**
     * A null name is written as "null", e.g. "package null;".
     */
    public static String getDefaultCode(String packageName, String className){
        JavaServiceUnit unit = new JavaServiceUnit();
        unit.packageName = packageName;
        unit.className = className;

        return unit.genDefaultCode();
    }
}
