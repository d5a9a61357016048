// Stand-in for the Goose article extractor, which no registry here serves: its settings. The
// cache directory is kept but not used, as nothing is cached.
package me.angrybyte.goose;

public class Configuration {

    private final String cacheDirectory;

    public Configuration(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }
}
