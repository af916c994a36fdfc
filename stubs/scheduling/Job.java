// Stand-in for an obfuscated library scheduled job: pending while a run is queued; execute() runs it.
package scheduling;

public class Job {
    public boolean pending;
    public Runnable work;

    public void execute() {
        work.run();
    }
}
