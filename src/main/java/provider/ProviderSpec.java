// A spider jar: where to download it and the MD5 it must have.
package provider;

public final class ProviderSpec {
    public final String url;
    public final String md5;

    public ProviderSpec(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }
}
