/*
 * Stand-in for the maker's server runtime, which can't be had here: its query service, which
 * answers the QUERYPACKET a page's data set POSTs to <PageURL>/Query?dataobject=X (or
 * ?datasource=X) with the fields of X. This one listens on this machine (port from the command
 * line, 8080 by default) and reads the columns of the table X names from a database reached
 * through JDBC: the setting webshop.query.jdbc, by default the H2 database data/query in the
 * program's home. A detail QUERY in the packet is answered from the table its name names,
 * nested under the master's FIELDS in a FIELD of that name; a table that isn't there gets a
 * reply without METADATA, which the client shows as it is.
 *
 *     java -cp lib/webshop.jar joyistar.eip.db.QueryServer [port]
 */
package joyistar.eip.db;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import lanrelin.Util;

public class QueryServer {
    private final HttpServer server;
    private final String jdbcUrl;

    public QueryServer(int port, String jdbcUrl) throws IOException {
        this.jdbcUrl = jdbcUrl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String jdbcUrl = System.getProperty("webshop.query.jdbc",
                "jdbc:h2:" + new File(Util.getAppPath() + "data/query").getAbsolutePath());
        new QueryServer(port, jdbcUrl);
        System.out.println("Query server at http://localhost:" + port + "/Query, database " + jdbcUrl);
    }

    /**
     * Any path ending in /Query is answered, so PageURL may name an application under the site.
     * The connection is closed after the reply, as an HTTP/1.0 client without keep-alive asks.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            if (!exchange.getRequestURI().getPath().endsWith("/Query")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = in.readAllBytes();
            byte[] reply = answer(exchange.getRequestURI().getRawQuery(), body);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } finally {
            exchange.close();
        }
    }

    private byte[] answer(String query, byte[] body) {
        Document reply;
        try {
            reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            String table = null;
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    if (eq > 0 && (key.equals("dataobject") || key.equals("datasource")))
                        table = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            if (table == null || table.equals(""))
                throw new SQLException("No dataobject or datasource given.");
            NodeList queries = body.length == 0 ? null
                    : DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new java.io.ByteArrayInputStream(body)).getElementsByTagName("QUERY");

            Element root = reply.createElement("DATAPACKET");
            reply.appendChild(root);
            Element metadata = reply.createElement("METADATA");
            root.appendChild(metadata);
            try (Connection connection = DriverManager.getConnection(jdbcUrl)) {
                DatabaseMetaData meta = connection.getMetaData();
                Element fields = fields(reply, meta, table);
                metadata.appendChild(fields);
                // The packet lists the master's QUERY first, then its details with their masterlink
                Map<String, Element> fieldsOf = new HashMap<>();
                for (int i = 0; queries != null && i < queries.getLength(); i++) {
                    Element q = (Element) queries.item(i);
                    String name = q.getAttribute("name");
                    if (i == 0) {
                        fieldsOf.put(name, fields);
                        continue;
                    }
                    Element masterFields = fieldsOf.get(q.getAttribute("masterlink"));
                    if (masterFields == null)
                        continue;
                    Element detail = reply.createElement("FIELD");
                    detail.setAttribute("attrname", name);
                    detail.setAttribute("fieldtype", "nested");
                    Element detailFields = fields(reply, meta, name);
                    detail.appendChild(detailFields);
                    masterFields.appendChild(detail);
                    fieldsOf.put(name, detailFields);
                }
            }
        } catch (Exception e) {
            try {
                reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            } catch (Exception never) {
                throw new IllegalStateException(never);
            }
            Element error = reply.createElement("ERROR");
            error.setTextContent(e.getMessage());
            reply.appendChild(error);
        }
        return toBytes(reply);
    }

    /**
     * The FIELDS of a table, found by its name in any case; one FIELD per column, in column
     * order, with the database's type name.
     */
    private static Element fields(Document reply, DatabaseMetaData meta, String table) throws SQLException {
        String catalog = null, schema = null, name = null;
        try (ResultSet tables = meta.getTables(null, null, null, null)) {
            while (name == null && tables.next()) {
                if (tables.getString("TABLE_NAME").equalsIgnoreCase(table)
                        && !"INFORMATION_SCHEMA".equalsIgnoreCase(tables.getString("TABLE_SCHEM"))) {
                    catalog = tables.getString("TABLE_CAT");
                    schema = tables.getString("TABLE_SCHEM");
                    name = tables.getString("TABLE_NAME");
                }
            }
        }
        if (name == null)
            throw new SQLException("Table " + table + " not found.");
        Element fields = reply.createElement("FIELDS");
        String escape = meta.getSearchStringEscape();
        try (ResultSet columns = meta.getColumns(catalog, pattern(schema, escape), pattern(name, escape), "%")) {
            while (columns.next()) {
                Element field = reply.createElement("FIELD");
                field.setAttribute("attrname", columns.getString("COLUMN_NAME"));
                field.setAttribute("fieldtype", columns.getString("TYPE_NAME"));
                fields.appendChild(field);
            }
        }
        return fields;
    }

    private static String pattern(String name, String escape) {
        if (name == null || escape == null || escape.equals(""))
            return name;
        return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }

    private static byte[] toBytes(Document reply) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(reply), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
