// Stand-in for the Goose article extractor, which no registry here serves: it fetches the page
// with jsoup and finds the article with Readability4J.
package me.angrybyte.goose;

import net.dankito.readability4j.Readability4J;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;

public class ContentExtractor {

    private static final String BLOCKS = "p, h1, h2, h3, h4, h5, h6, li, pre, blockquote";

    private final Configuration configuration;

    public ContentExtractor(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Fetches and extracts the article at url. Returns null when the page can't be fetched (an
     * I/O error or an unusable url). The second argument is accepted and not used.
     */
    public Article extractContent(String url, boolean unused) {
        Document document;
        try {
            document = Jsoup.connect(url).get();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        Element content = new Readability4J(url, document).parse().getArticleContent();
        if (content == null) {
            return new Article(null);
        }
        // Only paragraph-like elements outside menus count: when Readability4J finds no article
        // it hands back the whole page, whose title and nav links are not article text.
        StringBuilder text = new StringBuilder();
        appendBlocks(content, text);
        return new Article(text.length() == 0 ? null : text.toString());
    }

    /**
     * Appends the text of each innermost block element under parent, one per line, so that
     * nested blocks are not repeated. Navigation menus are skipped.
     */
    private static void appendBlocks(Element parent, StringBuilder text) {
        for (Element child : parent.children()) {
            if (child.is("nav")) {
                continue;
            }
            if (child.is(BLOCKS) && child.select(BLOCKS).size() == 1) {
                String line = child.text().trim();
                if (!line.isEmpty()) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
            } else {
                appendBlocks(child, text);
            }
        }
    }
}
