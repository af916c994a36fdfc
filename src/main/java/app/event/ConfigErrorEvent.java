package app.event;

/** EventBus event: the main configuration failed to load. */
public final class ConfigErrorEvent {
}
