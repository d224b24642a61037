/*
 * Checks that the older chat screen stamps a message row with the time that message keeps: it
 * opens the chat with pharmacist 1002, formats the first message's stored time as yyyy-MM-dd HH:mm
 * and compares it with the row's time label.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The older store home's pharmacist chat (ChatActivityCommon): a row shows the date of the time it keeps. */
public class ChatDateTest extends MessageTestBase {

    @Test
    public void theGreetingShowsTheDateItWasKept() {
        signIn("1001", "a_1001");
        ChatActivityCommon chat = Robolectric.buildActivity(ChatActivityCommon.class, new Intent().putExtra("cid", "1002")
                .putExtra("cName", "李药师").putExtra("cStoreName", "掌上大药房(南京东路店)")).setup().get();
        ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.list)).getRefreshableView();
        IMessage greeting = (IMessage) dataItem(rows, 1);
        // getDatetime holds epoch milliseconds as text, so it is parsed to a long before being
        // formatted in the default time zone.
        String kept = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(greeting.getDatetime())));
        // The data item at position 1 is drawn at getHeaderViewsCount() + 1, because the list's
        // header views come before it.
        assertEquals(kept, text(rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows), R.id.chat_item_time));
    }
}
