package talvetra.arch.lock;

public final class R
{
    private R() {
    }
}
