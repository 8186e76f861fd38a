package cn.telviza.serveradapter

internal class DoPayOnStart : () -> Unit {

    override fun invoke() {
        // Nothing to do: the caller already shows its progress while the payment runs.
    }
}
