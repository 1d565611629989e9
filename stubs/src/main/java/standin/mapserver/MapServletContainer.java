/*
 * STAND-IN: replaces the part of a servlet container (javax.servlet 2.5) that hosts
 * com.zalberio.mapxtreme.client.IntraServletContainerRenderer: the web application's
 * ServletContext, whose getNamedDispatcher(name) gives the RequestDispatcher of the map servlet
 * deployed beside the host servlet, and the request and response objects the host servlet hands
 * to the renderer. The container is the host program of that class. The dispatcher runs the map
 * servlet stand-in (MapServer) on the forwarded request: it reads the request attributes
 * com.zalberio.mapxtreme.forward/.request_type/.req_data (the XML as a String or a
 * org.jdom.Document) and writes the answer's content type and bytes to the response.
 * The container objects answer only the members the renderer and the dispatcher call; any other
 * member throws UnsupportedOperationException. Needs servlet-api 2.5 at run time.
 */
package standin.mapserver;

import com.zalberio.xmlprot.XMLUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;

public class MapServletContainer {

    static final String FORWARD = "com.zalberio.mapxtreme.forward";
    static final String REQUEST_TYPE = "com.zalberio.mapxtreme.request_type";
    static final String REQ_DATA = "com.zalberio.mapxtreme.req_data";

    private final Map dispatchers = new HashMap();

    /** A web application holding the map servlet under the given servlet name. */
    public MapServletContainer(String servletName, MapServer mapServlet) {
        dispatchers.put(servletName, new MapServletDispatcher(mapServlet));
    }

    public ServletContext getServletContext() {
        return (ServletContext) proxy(ServletContext.class, (p, m, a) -> {
            if (m.getName().equals("getNamedDispatcher")) return dispatchers.get(a[0]);
            return unsupported(m.getName());
        });
    }

    /** A request with its own attribute table, as the container gives the host servlet. */
    public HttpServletRequest newRequest() {
        Map attributes = new HashMap();
        return (HttpServletRequest) proxy(HttpServletRequest.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getAttribute": return attributes.get(a[0]);
                case "setAttribute": attributes.put(a[0], a[1]); return null;
                case "removeAttribute": attributes.remove(a[0]); return null;
                default: return unsupported(m.getName());
            }
        });
    }

    /** A response whose body goes to the given stream; getContentType gives what was set. */
    public HttpServletResponse newResponse(OutputStream body) {
        String[] contentType = new String[1];
        ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) throws IOException {
                body.write(b);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                body.write(b, off, len);
            }
        };
        return (HttpServletResponse) proxy(HttpServletResponse.class, (p, m, a) -> {
            switch (m.getName()) {
                case "setContentType": contentType[0] = (String) a[0]; return null;
                case "getContentType": return contentType[0];
                // The length is dropped here, whereas a servlet container sends it as the
                // Content-Length header.
                case "setContentLength": return null;
                case "getOutputStream": return out;
                case "flushBuffer": out.flush(); return null;
                default: return unsupported(m.getName());
            }
        });
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(MapServletContainer.class.getClassLoader(), new Class[] {type}, handler);
    }

    private static Object unsupported(String member) {
        throw new UnsupportedOperationException(member + " is not offered by the servlet container stand-in");
    }

    /** The map servlet's named dispatcher. */
    static final class MapServletDispatcher implements RequestDispatcher {
        private final MapServer mapServlet;

        MapServletDispatcher(MapServer mapServlet) {
            this.mapServlet = mapServlet;
        }

        public void forward(ServletRequest request, ServletResponse response) throws ServletException, IOException {
            if (!Boolean.TRUE.equals(request.getAttribute(FORWARD))) {
                throw new ServletException("Not a forwarded map request");
            }
            Object data = request.getAttribute(REQ_DATA);
            Element envelope;
            try {
                envelope = data instanceof Document ? ((Document) data).getRootElement()
                        : XMLUtils.createSAXBuilder(false).build(new StringReader((String) data)).getRootElement();
            } catch (Exception e) {
                throw new ServletException("Unreadable forwarded request", e);
            }
            MapServer.Reply reply = mapServlet.answer((String) request.getAttribute(REQUEST_TYPE), false, envelope);
            response.setContentType(reply.contentType);
            response.setContentLength(reply.body.length);
            response.getOutputStream().write(reply.body);
            response.flushBuffer();
        }

        public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
            // Unlike a servlet container, where an included servlet cannot set headers or the
            // content type, include here acts just as forward, so the map servlet's content type
            // and length reach the response.
            forward(request, response);
        }
    }
}
