// Stand-in for media3 DataSpec: the request a load went to.
package androidx.media3.datasource;

public class DataSpec {
}
