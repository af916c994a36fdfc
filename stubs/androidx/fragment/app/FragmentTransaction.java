// Stand-in for androidx.fragment.app.FragmentTransaction: its op codes and Op, one command on one fragment.
package androidx.fragment.app;

public class FragmentTransaction {
    public static final int OP_ADD = 1;
    public static final int OP_REMOVE = 3;
    public static final int OP_HIDE = 4;
    public static final int OP_SHOW = 5;
    public static final int OP_SET_PRIMARY_NAV = 8;

    public static class Op {
        public final int mCmd;
        public final Fragment mFragment;

        public Op(int cmd, Fragment fragment) {
            this.mCmd = cmd;
            this.mFragment = fragment;
        }
    }
}
