package com.erp.aiqin.aiqin;

/** What Gradle's build-config step would generate; the Maven build has none. The flavour is the one the code names. */
public final class BuildConfig {
    public static final String FLAVOR = "qiyu";
}
