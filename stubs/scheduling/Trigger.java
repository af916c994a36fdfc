// Stand-in for an obfuscated library trigger that runs its job.
package scheduling;

public class Trigger {
    public Job job;
}
