/*
 * Signal handler that discards any signal it receives, shared through one static instance.
 */
package signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalTrap implements SignalHandler {

    public static final SignalTrap instance = new SignalTrap();

    // Ignores the signal.
    @Override
    public void handle(Signal signal) {
    }
}
