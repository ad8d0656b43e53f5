/*
 * Merges the library manifests into the app manifest's DOM and writes it out indented. main
 * indexes the app's application children by android:name and its top-level children by tag plus
 * name, then walks each library in order. New permissions go in ahead of application, new
 * components are imported, and meta-data of a component already known is appended to it. clean
 * runs once on the finished tree, so imported nodes are covered too.
 */
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * A small manifest merger: app manifest + library manifests -> one text AndroidManifest.xml.
 * Usage: java ManifestMerge.java OUT APP_MANIFEST [LIB_MANIFEST...]
 * Takes from each library: permission, uses-permission, and the application's activity, activity-alias,
 * service, receiver, provider entries not already declared (same android:name); meta-data of a
 * provider that is already there (androidx.startup's InitializationProvider) is added to it.
 * ${applicationId} becomes the app package; tools:* attributes are dropped.
 */
public class ManifestMerge {
  static final String A = "http://schemas.android.com/apk/res/android";
  static final String T = "http://schemas.android.com/tools";

  public static void main(String[] a) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Needed for getAttributeNS: without namespace awareness no android:name lookup would match.
    f.setNamespaceAware(true);
    DocumentBuilder db = f.newDocumentBuilder();
    Document app = db.parse(Paths.get(a[1]).toFile());
    Element manifest = app.getDocumentElement();
    // Used for ${applicationId}; a manifest with no package attribute gives "" here.
    String pkg = manifest.getAttribute("package");
    Element application = first(manifest, "application");
    Map<String, Element> byName = new HashMap<>();
    // The app manifest must have an application element. Any tag counts, so a library receiver can
    // merge into an app activity of the same name.
    for (Element e : children(application)) byName.put(e.getAttributeNS(A, "name"), e);
    Set<String> perms = new HashSet<>();
    // Keys look like "uses-permission:android.permission.INTERNET", so a permission and a
    // uses-permission of the same name stay distinct.
    for (Element e : children(manifest)) perms.add(e.getTagName() + ":" + e.getAttributeNS(A, "name"));
    int added = 0;
    for (int i = 2; i < a.length; i++) {
      Element lm = db.parse(Paths.get(a[i]).toFile()).getDocumentElement();
      // perms.add is false for a key already seen, which skips duplicates within and across
      // libraries; inserting before application keeps permissions above it.
      for (Element e : children(lm))
        if ((e.getTagName().equals("uses-permission") || e.getTagName().equals("permission"))
            && perms.add(e.getTagName() + ":" + e.getAttributeNS(A, "name")))
          manifest.insertBefore(app.importNode(e, true), application);
      Element la = first(lm, "application");
      if (la == null) continue;
      for (Element e : children(la)) {
        String tag = e.getTagName(), name = e.getAttributeNS(A, "name");
        // Expands relative names with the library's package, e.g. com.x.lib plus .Svc gives
        // com.x.lib.Svc; it edits the library DOM, so the imported copy carries the full name.
        if (name.startsWith(".")) {
          name = lm.getAttribute("package") + name;
          e.getAttributeNodeNS(A, "name").setValue(name);
        }
        if (!List.of("activity", "activity-alias", "service", "receiver", "provider").contains(tag)) continue;
        Element have = byName.get(name);
        if (have == null) {
          Element c = (Element) app.importNode(e, true);
          // Registering the import makes a later library's entry of the same name merge into it
          // instead of duplicating.
          application.appendChild(c); byName.put(name, c); added++;
        } else {
          // Only meta-data is taken, appended without comparing to existing entries; other
          // attributes and children are ignored.
          for (Element m : children(e)) if (m.getTagName().equals("meta-data")) have.appendChild(app.importNode(m, true));
        }
      }
    }
    clean(manifest, pkg);
    Transformer tf = TransformerFactory.newInstance().newTransformer();
    tf.setOutputProperty(OutputKeys.INDENT, "yes");
    // Output key of the XSLT processor bundled with the JDK; without it, INDENT may add no
    // indentation.
    tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    tf.transform(new DOMSource(app), new StreamResult(Paths.get(a[0]).toFile()));
    System.out.println("ManifestMerge: " + added + " components added from " + (a.length - 2) + " library manifests");
  }

  static void clean(Element e, String pkg) {
    for (Node n = e.getFirstChild(); n != null; ) { // drop whitespace (re-indented on output)
      // Fetched first, since removing n clears its sibling link.
      Node next = n.getNextSibling();
      if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty()) e.removeChild(n);
      n = next;
    }
    NamedNodeMap at = e.getAttributes();
    // Backwards, because the attribute map is live and removals shift later indices.
    for (int i = at.getLength() - 1; i >= 0; i--) {
      Attr x = (Attr) at.item(i);
      // xmlns:tools has the xmlns namespace, not T, so it is matched by name.
      if (T.equals(x.getNamespaceURI()) || (x.getName().equals("xmlns:tools"))) e.removeAttributeNode(x);
      else if (x.getValue().contains("${applicationId}")) x.setValue(x.getValue().replace("${applicationId}", pkg));
    }
    for (Element c : children(e)) clean(c, pkg);
  }

  static Element first(Element p, String tag) {
    for (Element e : children(p)) if (e.getTagName().equals(tag)) return e;
    return null;
  }

  /**
   * Returns a snapshot of element children only, so edits to the tree don't disturb a loop over
   * it.
   */
  static List<Element> children(Element p) {
    List<Element> r = new ArrayList<>();
    for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) r.add((Element) n);
    return r;
  }
}
