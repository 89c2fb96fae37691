/*
 * Stand-in for the browser component of a native embedded browser library, which can't be had
 * here. A plain stand-in with no rendering engine: it shows the loaded file's HTML source in a
 * text pane and runs the page's scripts in Rhino, with window (the global scope itself), an empty
 * document and a silent alert. Then it fires documentCompleted on the event thread.
 */
package org.jdesktop.jdic.browser;

import java.awt.BorderLayout;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class WebBrowser extends JPanel {
    /** Comments are skipped; script elements and the body tag are taken in page order. */
    private static final Pattern PARTS = Pattern.compile(
            "<!--.*?-->|<script\\b([^>]*)>(.*?)</script\\s*>|<body\\b([^>]*)>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SERVER_CODE = Pattern.compile("<%.*?%>", Pattern.DOTALL);
    private static final Pattern DECLARED_CHARSET = Pattern.compile(
            "charset\\s*=\\s*[\"']?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);
    /** A browser's own globals beside window (the global scope itself). */
    private static final String PRELUDE =
            "window.document = {};\n"
            + "window.alert = function (message) {};\n";

    private final List<WebBrowserListener> listeners = new ArrayList<WebBrowserListener>();
    private final JTextPane sourcePane = new JTextPane();
    private ScriptableObject scope;
    private List<String> messages = new ArrayList<String>();
    private Charset charset = Charset.defaultCharset();

    public WebBrowser() {
        setLayout(new BorderLayout());
        sourcePane.setEditable(false);
        add(new JScrollPane(sourcePane), BorderLayout.CENTER);
    }

    public void addWebBrowserListener(WebBrowserListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeWebBrowserListener(WebBrowserListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Loads the page: shows its source, runs its scripts then its onload, and fires
     * documentCompleted later on the event thread, even when the page could not be read.
     */
    public void setURL(URL url) {
        messages = new ArrayList<String>();
        scope = null;
        String pageName = nameOf(url);
        String html = null;
        try {
            byte[] bytes = read(url);
            charset = charsetOf(bytes);
            html = new String(bytes, charset);
        } catch (Exception e) {
            messages.add(pageName + ": cannot read: " + e);
        }
        sourcePane.setText(html == null ? "" : html);
        sourcePane.setCaretPosition(0);
        if (html != null) {
            runPage(url, pageName, html);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireDocumentCompleted();
            }
        });
    }

    /** The script errors of the last load, one per line, or null when there were none. */
    public String getMessages() {
        return messages.isEmpty() ? null : String.join("\n", messages);
    }

    /**
     * Evaluates the script in the loaded page's scope. Answers its last value as a string, or null
     * when it is undefined or null, when it fails, or when no page is loaded.
     */
    public String executeScript(String script) {
        if (scope == null)
            return null;
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, script, "executeScript", 1, null);
            if (result == null || result instanceof Undefined)
                return null;
            return Context.toString(result);
        } catch (RuntimeException e) {
            return null;
        } finally {
            Context.exit();
        }
    }

    private void fireDocumentCompleted() {
        List<WebBrowserListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<WebBrowserListener>(listeners);
        }
        WebBrowserEvent event = new WebBrowserEvent(this);
        for (WebBrowserListener listener : copy) {
            listener.documentCompleted(event);
        }
    }

    private void runPage(URL url, String pageName, String html) {
        String page = stripServerCode(html);
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            scope.put("window", scope, scope);
            cx.evaluateString(scope, PRELUDE, "prelude", 1, null);

            String onload = null;
            int onloadLine = 1;
            Matcher m = PARTS.matcher(page);
            while (m.find()) {
                if (m.group(3) != null) {
                    if (onload == null) {
                        onload = attribute(m.group(3), "onload");
                        onloadLine = lineAt(page, m.start());
                    }
                } else if (m.group(1) != null && isJavaScript(m.group(1))) {
                    String src = attribute(m.group(1), "src");
                    if (src != null) {
                        runFile(cx, url, src.trim());
                    } else {
                        run(cx, m.group(2), pageName, lineAt(page, m.start(2)));
                    }
                }
            }

            if (onload != null)
                run(cx, "(function (event) { " + decode(onload) + "\n}).call(window);", pageName, onloadLine);
        } catch (Exception e) {
            report(e, pageName, 1);
        } finally {
            Context.exit();
        }
    }

    /** Runs a src= file, resolved relative to the page. */
    private void runFile(Context cx, URL page, String src) {
        String name = src;
        String code;
        try {
            URL url = new URL(page, src);
            name = nameOf(url);
            code = new String(read(url), charset);
        } catch (Exception e) {
            messages.add(name + ": cannot read: " + e);
            return;
        }
        run(cx, code, name, 1);
    }

    private void run(Context cx, String code, String name, int line) {
        try {
            cx.evaluateString(scope, code, name, line, null);
        } catch (RuntimeException e) {
            report(e, name, line);
        }
    }

    private void report(Exception e, String name, int line) {
        if (e instanceof RhinoException) {
            RhinoException re = (RhinoException) e;
            if (re.sourceName() != null)
                name = re.sourceName();
            if (re.lineNumber() > 0)
                line = re.lineNumber();
            messages.add(name + ": line " + line + ": " + re.details());
        } else {
            messages.add(name + ": line " + line + ": " + e);
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        return cx;
    }

    /** Server-side blocks become blank, keeping their line breaks so that line numbers hold. */
    private static String stripServerCode(String html) {
        Matcher m = SERVER_CODE.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, m.group().replaceAll("[^\n]", ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static boolean isJavaScript(String attributes) {
        String type = attribute(attributes, "type");
        if (type != null && !type.trim().isEmpty()) {
            String t = type.toLowerCase();
            if (!t.contains("javascript") && !t.contains("ecmascript") && !t.contains("jscript"))
                return false;
        }
        String language = attribute(attributes, "language");
        return language == null || !language.toLowerCase().contains("vbscript");
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile("(?:^|\\s)" + name
                + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE)
                .matcher(attributes);
        return m.find() ? firstGroup(m, 1) : null;
    }

    private static String firstGroup(Matcher m, int from) {
        for (int i = from; i <= m.groupCount(); i++) {
            if (m.group(i) != null)
                return m.group(i);
        }
        return "";
    }

    private static String decode(String attributeValue) {
        return attributeValue.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    private static int lineAt(String text, int index) {
        int line = 1;
        for (int i = 0; i < index; i++) {
            if (text.charAt(i) == '\n')
                line++;
        }
        return line;
    }

    private static String nameOf(URL url) {
        try {
            if ("file".equals(url.getProtocol()))
                return new File(url.toURI()).getPath();
        } catch (Exception e) {
        }
        return url.toString();
    }

    private static byte[] read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    /** The charset a page declares (meta tag or page directive), else the platform's. */
    private static Charset charsetOf(byte[] page) {
        Matcher m = DECLARED_CHARSET.matcher(new String(page, StandardCharsets.ISO_8859_1));
        try {
            if (m.find())
                return Charset.forName(m.group(1));
        } catch (IllegalArgumentException e) {
        }
        return Charset.defaultCharset();
    }
}
