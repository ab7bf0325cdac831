// Stand-in for the embedded HTTP server under the names AppSyncer uses: it hands on to NanoHTTPD.
// b() starts it, a(m) answers a request, c(String) builds a fixed-length page.
package f.a.a;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public abstract class b_2
{
    private final NanoHTTPD server;

    public b_2(int port)
    {
        server = new NanoHTTPD(port)
        {
            @Override
            public Response serve(IHTTPSession session)
            {
                return b_2.this.a(new m(session)).response;
            }
        };
    }

    public void b() throws IOException
    {
        server.start();
    }

    public abstract o a(m session);

    public static o c(String text)
    {
        return new o(NanoHTTPD.newFixedLengthResponse(text));
    }

    /**
     * A request; b() is its path.
     */
    public static class m
    {
        private final NanoHTTPD.IHTTPSession session;

        m(NanoHTTPD.IHTTPSession session)
        {
            this.session = session;
        }

        public String b()
        {
            return session.getUri();
        }
    }

    /**
     * A response.
     */
    public static class o
    {
        private final NanoHTTPD.Response response;

        o(NanoHTTPD.Response response)
        {
            this.response = response;
        }
    }
}
