/*
 * Recurses through the root's child elements only, so text and comment nodes between them are
 * skipped; for A1 followed by a group of N35 and X1 it gives A1-N35:X1.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.StringJoiner;

/**
 * Writes an <code>ancientText</code> document in the Manuel de Codage: the items are joined with
 * <code>-</code> and the signs of a <code>group</code> with <code>:</code>.
 */
public final class MdcConverter {

    private MdcConverter() {
    }

    public static String toMdc(Document document) {
        return join(document.getDocumentElement(), "-");
    }

    private static String join(Element parent, String separator) {
        StringJoiner mdc = new StringJoiner(separator);
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                // A group nested in a group is also joined with colons, and an element with no
                // text adds an empty item, as in A1--X1.
                mdc.add("group".equals(element.getTagName()) ? join(element, ":") : element.getTextContent().trim());
            }
        }
        return mdc.toString();
    }
}
