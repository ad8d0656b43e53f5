import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Rewrites AAR res/ folders (aapt2-era sources) so that the old aapt (v1, Android 10, Debian) accepts them.
 * Usage: java ResFilter.java OUT_DIR KNOWN_ANDROID_ATTRS_FILE MAX_API RES_DIR...
 * Writes OUT_DIR/0, OUT_DIR/1, ... (one per RES_DIR, same order) and OUT_DIR/dirs.txt.
 *  - <macro name=X>V</macro> are removed and every @macro/X is replaced by V (aapt2 does this too);
 *  - <id name=X/> becomes <item type="id" name=X/>;
 *  - in declare-styleable, format= is dropped from android: attrs and repeated attrs are dropped;
 *  - android: attributes that the framework given to aapt -I does not know are dropped from style
 *    items and XML attributes; in a declare-styleable, android:X becomes a local attr android_X
 *    (same R.styleable field name, so library code that reads it still links; its value is never set);
 *  - "@id/x" in layouts etc. becomes "@+id/x" (aapt v1 rejects forward references);
 *  - <dimen>30%</dimen> becomes <item type="dimen">30%</item>;
 *  - folders qualified -vNN with NN > MAX_API are skipped; <overlayable>/<staging-public-group> dropped.
 */
public class ResFilter {
  static Set<String> known;
  static Map<String, String> macros = new HashMap<>();
  static Set<String> standIns = new TreeSet<>();
  static int dropped;

  public static void main(String[] a) throws Exception {
    Path out = Paths.get(a[0]);
    known = new HashSet<>(Files.readAllLines(Paths.get(a[1])));
    int maxApi = Integer.parseInt(a[2]);
    List<Path> ins = new ArrayList<>();
    for (int i = 3; i < a.length; i++) ins.add(Paths.get(a[i]));
    // pass 1: macros
    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    for (Path in : ins) for (Path f : valuesFiles(in)) {
      Document d = db.parse(f.toFile());
      NodeList ms = d.getElementsByTagName("macro");
      for (int i = 0; i < ms.getLength(); i++) {
        Element m = (Element) ms.item(i);
        macros.put(m.getAttribute("name"), m.getTextContent().trim());
      }
    }
    for (int k = 0; k < 10; k++) // macros may point at macros
      for (Map.Entry<String, String> e : macros.entrySet()) e.setValue(expand(e.getValue()));
    // pass 2: copy + rewrite
    List<String> dirs = new ArrayList<>();
    for (int i = 0; i < ins.size(); i++) {
      Path in = ins.get(i), o = out.resolve(Integer.toString(i));
      if (!Files.isDirectory(in)) continue;
      try (Stream<Path> s = Files.walk(in)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          Path rel = in.relativize(f);
          String folder = rel.getNameCount() > 1 ? rel.getName(0).toString() : "";
          Matcher vm = Pattern.compile("-v(\\d+)(?:-|$)").matcher(folder);
          if (vm.find() && Integer.parseInt(vm.group(1)) > maxApi) continue;
          Path t = o.resolve(rel.toString());
          Files.createDirectories(t.getParent());
          if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
          if (folder.startsWith("values")) writeValues(db, f, t); else writeOther(f, t);
        }
      }
      if (Files.isDirectory(o)) dirs.add(o.toString());
    }
    if (!standIns.isEmpty()) {
      Path sv = out.resolve("stand-ins/values");
      Files.createDirectories(sv);
      StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String n : standIns)
        b.append("  <attr name=\"").append(n).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
      Files.write(sv.resolve("stand_in_attrs.xml"), b.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
      dirs.add(out.resolve("stand-ins").toString());
    }
    Files.write(out.resolve("dirs.txt"), dirs);
    System.out.println("ResFilter: " + ins.size() + " res dirs, " + macros.size() + " macros inlined, "
        + dropped + " uses of unknown android: attrs dropped or replaced, stand-ins: " + standIns);
  }

  static List<Path> valuesFiles(Path in) throws IOException {
    if (!Files.isDirectory(in)) return List.of();
    try (Stream<Path> s = Files.walk(in, 2)) {
      return s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
  }

  static final Pattern MACRO = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static String expand(String v) {
    Matcher m = MACRO.matcher(v);
    StringBuffer sb = new StringBuffer();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
    m.appendTail(sb);
    return sb.toString();
  }

  static boolean unknownAndroid(String name) {
    if (!name.startsWith("android:")) return false;
    boolean u = !known.contains(name.substring(8));
    if (u) dropped++;
    return u;
  }

  static void writeValues(DocumentBuilder db, Path f, Path t) throws Exception {
    Document d = db.parse(f.toFile());
    Element root = d.getDocumentElement();
    for (Node n : list(root.getChildNodes())) {
      if (!(n instanceof Element)) continue;
      Element e = (Element) n;
      switch (e.getTagName()) {
        case "macro": case "overlayable": case "staging-public-group": case "staging-public-group-final":
          root.removeChild(e); break;
        case "id": {
          Element it = d.createElement("item");
          it.setAttribute("type", "id");
          it.setAttribute("name", e.getAttribute("name"));
          root.replaceChild(it, e); break;
        }
        case "dimen": { // aapt v1: fractions only as <item type="dimen">
          if (!e.getTextContent().trim().endsWith("%")) break;
          Element it = d.createElement("item");
          it.setAttribute("name", e.getAttribute("name"));
          it.setAttribute("type", "dimen");
          it.setTextContent(e.getTextContent().trim());
          root.replaceChild(it, e); break;
        }
        case "declare-styleable": {
          Set<String> seen = new HashSet<>();
          for (Node c : list(e.getChildNodes())) {
            if (!(c instanceof Element) || !((Element) c).getTagName().equals("attr")) continue;
            Element at = (Element) c;
            String name = at.getAttribute("name");
            if (!seen.add(name)) { e.removeChild(at); continue; }
            if (unknownAndroid(name)) {
              // keep the R field (library code reads R.styleable.X_android_lStar): a local stand-in attr
              // "android_lStar" gives the same field name; it never matches, so the value is the default
              String local = "android_" + name.substring(8);
              standIns.add(local);
              at.setAttribute("name", local);
              at.removeAttribute("format");
              continue;
            }
            if (name.startsWith("android:")) at.removeAttribute("format");
          }
          break;
        }
        case "style": {
          for (Node c : list(e.getChildNodes()))
            if (c instanceof Element && unknownAndroid(((Element) c).getAttribute("name"))) e.removeChild(c);
          break;
        }
        default:
      }
    }
    replaceMacrosInText(root);
    Transformer tf = TransformerFactory.newInstance().newTransformer();
    tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    try (OutputStream os = Files.newOutputStream(t)) { tf.transform(new DOMSource(d), new StreamResult(os)); }
  }

  static void replaceMacrosInText(Node n) {
    if (n.getNodeType() == Node.TEXT_NODE) {
      String v = n.getNodeValue();
      if (v.contains("@macro/")) n.setNodeValue(expand(v));
    }
    for (Node c : list(n.getChildNodes())) replaceMacrosInText(c);
  }

  static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
  static void writeOther(Path f, Path t) throws IOException {
    String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    if (s.contains("@macro/")) s = expand(s);
    s = s.replace("\"@id/", "\"@+id/"); // aapt v1 rejects forward @id references that aapt2 accepts
    Matcher m = ANDROID_ATTR.matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(unknownAndroid("android:" + m.group(1)) ? "" : m.group()));
    m.appendTail(sb);
    Files.write(t, sb.toString().getBytes(StandardCharsets.UTF_8));
  }

  static List<Node> list(NodeList nl) {
    List<Node> r = new ArrayList<>();
    for (int i = 0; i < nl.getLength(); i++) r.add(nl.item(i));
    return r;
  }
}
