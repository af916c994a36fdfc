/*
 * Maps a numeric refusal reason to one fixed message and delivers it only through
 * listener.onError, never onSuccess.
 */
package app.auth;

// Reports why AuthSession refused an account operation (reasons 0-9) to the listener.
public final class ErrorTask implements Runnable {
    public final VerifyListener listener;
    public final int reason;

    public ErrorTask(VerifyListener listener, int reason) {
        this.listener = listener;
        this.reason = reason;
    }

    @Override
    public void run() {
        // Several reasons share a message: 0 and 8 both mean an operation is in progress, 2 and 6
        // a failed save of unbind state, and 9 or any other value falls to the default sign-in
        // prompt.
        switch (reason) {
            case 0:
            case 8:
                listener.onError("账号操作正在处理中");
                return;
            case 1:
                listener.onError("没有待确认的设备解绑");
                return;
            case 2:
            case 6:
                listener.onError("无法保存设备解绑状态");
                return;
            case 3:
                listener.onError("请先登录会员账号");
                return;
            case 4:
                listener.onError("当前设备尚未完成验证");
                return;
            case 5:
                listener.onError("账号信息无效，请重新登录");
                return;
            case 7:
                listener.onError("设备解绑正在等待确认");
                return;
            default:
                listener.onError("请先登录");
        }
    }
}
