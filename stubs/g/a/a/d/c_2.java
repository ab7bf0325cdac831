// Stand-in for the event bus the broadcast receivers post on: it hands on to EventBus.
package g.a.a.d;

import org.greenrobot.eventbus.EventBus;

public class c_2
{
    private static final c_2 BUS = new c_2();

    public static c_2 a()
    {
        return BUS;
    }

    public void a(Object event)
    {
        EventBus.getDefault().post(event);
    }
}
