package ca.obmelio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
