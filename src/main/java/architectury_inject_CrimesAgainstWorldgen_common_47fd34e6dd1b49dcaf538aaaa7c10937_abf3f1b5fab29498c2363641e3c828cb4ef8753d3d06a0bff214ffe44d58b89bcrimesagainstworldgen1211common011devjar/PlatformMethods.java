/*
 * Reports the platform this build targets by always returning the fixed identifier "neoforge".
 */
package architectury_inject_CrimesAgainstWorldgen_common_47fd34e6dd1b49dcaf538aaaa7c10937_abf3f1b5fab29498c2363641e3c828cb4ef8753d3d06a0bff214ffe44d58b89bcrimesagainstworldgen1211common011devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
