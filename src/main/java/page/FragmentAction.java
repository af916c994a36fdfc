package page;

/** A main-thread action on a list page; kind 1 redraws its list. */
public final class FragmentAction implements Runnable {
    public final ListFragment fragment;
    public final int kind;

    public FragmentAction(ListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
