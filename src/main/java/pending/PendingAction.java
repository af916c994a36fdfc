package pending;

// An action the home tab resumes once its playback authorization passes.
public interface PendingAction {
    void run();
}
