// Stand-in for media3 DataSpec: the request a load went to.
package net;

public class RequestSpec {
}
