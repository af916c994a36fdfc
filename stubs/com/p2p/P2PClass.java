// Stand-in for the native P2P streaming engine: no native library here, so it carries no engine.
package com.p2p;

public class P2PClass {
}
