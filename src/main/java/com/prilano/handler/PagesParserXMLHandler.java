/*
 * SAX callback that adds the three attributes of each page element to one PagesParserXMLData, in
 * document order. The result is read with getPagesXMLData once parsing ends.
 */
package com.prilano.handler;

import com.prilano.items.PagesParserXMLData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Reads pages.xml: {@code <pages><page fdata="…" fmini="…" fsection="…"/>…</pages>}. */
public class PagesParserXMLHandler extends DefaultHandler {
    private final PagesParserXMLData vData = new PagesParserXMLData();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // localName is empty when the parser is not namespace-aware, so qName is the fallback.
        // Either way, only an element named exactly "page" counts.
        String name = localName.length() > 0 ? localName : qName;
        if (name.equals("page")) {
            // A missing attribute gives null, which is still added so that the three lists keep
            // the same length.
            vData.addPage(attributes.getValue("fdata"), attributes.getValue("fmini"), attributes.getValue("fsection"));
        }
    }

    public PagesParserXMLData getPagesXMLData() {
        return vData;
    }
}
