// Stand-in for Flutter's result of a method call: keeps what was answered for the Dart side.
package V5;

import channel.ResultCallback;

public final class o_2 implements W5.q, ResultCallback {
    public boolean answered;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    @Override
    public void c(Object result) {
        answered = true;
        value = result;
    }

    @Override
    public void e(String code, String message, Object details) {
        answered = true;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void d() {
        answered = true;
        notImplemented = true;
    }

    @Override
    public void reply(Object result) {
        c(result);
    }
}
