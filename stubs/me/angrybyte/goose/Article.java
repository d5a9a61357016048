// Stand-in for the Goose article extractor, which no registry here serves: an extracted article.
package me.angrybyte.goose;

public class Article {

    private final String cleanedArticleText;

    Article(String cleanedArticleText) {
        this.cleanedArticleText = cleanedArticleText;
    }

    /** The article's text, a paragraph a line, or null when the page holds no article text. */
    public String getCleanedArticleText() {
        return cleanedArticleText;
    }
}
