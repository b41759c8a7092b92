package com.eb.baselibrary.util;

import android.os.CountDownTimer;

public class CountDownUtil {

  CountDownTimer timer;

  /**
   * Restarting cancels any running timer first, so one instance drives at most one countdown; time
   * and interval are seconds.
   */
  public void start(int time, int interval, onTimerCallBack callBack) {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    // Seconds become milliseconds, e.g. time 60 and interval 1 give 60000 ms in total with a tick
    // every 1000 ms.
    timer = new CountDownTimer(time * 1000, interval * 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Whole seconds, truncated: 2999 ms reports 2.
        callBack.onTick(millisUntilFinished / 1000);
      }

      @Override
      public void onFinish() {
        callBack.onFinish();
        if (timer != null) {
          timer.cancel();
        }
        timer = null;
      }
    }.start();
  }

  public void onDestroy() {
    if (timer != null) {
      timer.cancel();
    }
    timer = null;
  }

  /**
   * Unlike onDestroy, this keeps the reference.
   */
  public void cancel() {
    if (timer != null) {
      timer.cancel();
    }
  }
  //将秒转化为分秒，一小时及以上返回空字符串
  public static String getTimeString(long count, String hour, String minu, String sec) {

    String time = "";

    // Below one minute the minutes part is "00", e.g. 7 gives "00"+minu+"07"+sec.
    if (count < 60) {
      if (count < 10) {
        return "00" + minu + "0" + count + sec;
      } else {
        return "00" + minu + count + sec;
      }
    } else if (count > 59 && count < 3600) {//一分钟到一小时之间

      // For example, 75 gives mi 1 and se 15, so "01"+minu+"15"+sec.
      long mi = count / 60;
      long se = count % 60;
      return ((mi < 10 ? "0" + mi : "" + mi) + minu + (se < 10 ? "0" + se : "" + se) + sec);
    }
    return time;
  }

  public interface onTimerCallBack {
    void onTick(long second);

    void onFinish();
  }


}
