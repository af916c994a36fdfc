package app.update;

/** Something that brings itself up to date. */
public interface Updatable {
    void update();
}
