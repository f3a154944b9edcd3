package com.jalrotix.SXS.actvity.common;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;

import java.math.BigDecimal;
import java.time.LocalDate;

import standin.State;

/** What the records tests share: holdings made on a past day, a finger's tap on a list row. */
public class Seeds {

    /** A regular holding of money in product p ("3" is 3 months), bought days ago. */
    public static State.Holding holding(State st, State.User u, String p, int money, int daysAgo) {
        State.Holding h = new State.Holding();
        h.id = String.valueOf(900 + st.holdings.size());
        h.userId = u.id;
        h.productId = p;
        h.dealNo = st.product(p).get("deal_no").getAsString();
        h.name = st.product(p).get("name").getAsString();
        h.term = st.product(p).get("lock_time").getAsString();
        h.unit = st.product(p).get("lock_time_type").getAsString();
        h.money = BigDecimal.valueOf(money);
        h.rate = new BigDecimal(st.product(p).get("benchmark").getAsString())
                .add(new BigDecimal(st.product(p).get("addbenchmark").getAsString()));
        h.inDate = LocalDate.now().minusDays(daysAgo);
        h.bearing = h.inDate.plusDays(1);
        h.over = "月".equals(h.unit) ? h.bearing.plusMonths(Long.parseLong(h.term)) : h.bearing.plusDays(Long.parseLong(h.term));
        JsonArray loans = st.product(p).getAsJsonArray("loans");
        h.loans.add(new String[]{loans.get(0).getAsJsonObject().get("no").getAsString(), String.valueOf(money / 2)});
        h.loans.add(new String[]{loans.get(1).getAsJsonObject().get("no").getAsString(), String.valueOf(money - money / 2)});
        st.holdings.add(h);
        st.flow(u, 3, "投资", h.money.negate());
        return h;
    }

    /** A join of the current product, days ago. */
    public static State.HqRecord current(State st, State.User u, int money, int daysAgo) {
        State.HqRecord r = new State.HqRecord();
        r.id = String.valueOf(800 + st.hqRecords.size());
        r.userId = u.id;
        r.money = BigDecimal.valueOf(money);
        r.date = LocalDate.now().minusDays(daysAgo);
        r.time = r.date.atTime(10, 0);
        st.hqRecords.add(r);
        st.flow(u, 3, "投资", r.money.negate());
        return r;
    }

    /** A tap on a list's row as a gesture detector reads it; the caller lets the looper run after. */
    public static void tap(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }
}
