/*
 * Saves and restores Swing and AWT settings as ParamList entries under fixed keys: panel layout
 * and insets, colours, fonts, dimensions and layout managers. Each createX method reads what the
 * matching getParamList writes, and a layout is stored as an integer type code plus the fields
 * that layout's constructor needs. The class also centres components on a target or the screen,
 * attaches window-closing listeners that dispose a window and optionally exit, finds a component's
 * enclosing Window, and derives fonts from a default font captured once when the class loads.
 */
package com.zalberio.util;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class SwingParams
{
    
    // ParamList keys.
    private final static String INSETS_KEY = "insets";
    private final static String LAYOUT_KEY = "layout";
    
    private final static String RGB_KEY = "rgb";
    
    private final static String WIDTH_KEY = "width";
    private final static String HEIGHT_KEY = "height";
    
    private final static String NAME_KEY = "name";
    private final static String STYLE_KEY = "style";
    private final static String SIZE_KEY = "size";
    
    private final static String TOP_KEY = "top";
    private final static String LEFT_KEY = "left";
    private final static String BOTTOM_KEY = "bottom";
    private final static String RIGHT_KEY = "right";
    
    private final static String TYPE_KEY = "type";
    
    private final static String HGAP_KEY = "hgap";
    private final static String VGAP_KEY = "vgap";
    private final static String ALIGN_KEY = "align";
    private final static String ROWS_KEY = "rows";
    private final static String COLS_KEY = "cols";
    
    // Layout constants
    private final static int FLOW_LAYOUT_TYPE = 0;
    /**
     * These codes are written into saved lists, so renumbering them would make previously saved
     * lists restore a different layout type.
     */
    private final static int GRID_LAYOUT_TYPE = 1;
    private final static int BORDER_LAYOUT_TYPE = 2;
    private final static int CARD_LAYOUT_TYPE = 3;
    private final static int GRID_BAG_LAYOUT_TYPE = 4;
    
    /**
     * Holds only the listener made by the latest getDisposableWindowListener call; each call
     * replaces it.
     */
    private static WindowListener disposableWindowListener;
    
    private final static Font defaultFont;
    
    static {
        JLabel tmpLabel = new JLabel();
        // Read from a fresh JLabel, so it reflects the look and feel in effect when this class is
        // first initialised.
        defaultFont = tmpLabel.getFont();
    }
    
    public static JPanel createJPanel(ParamList pl)
            throws Exception {
        
        
        // The layout comes from a nested list under "layout", and the border sizes from a nested
        // list under "insets".
        JPanel jPanel = new JPanel(createLayout(pl.getParamList(LAYOUT_KEY)));

        ParamList insetParams = pl.getParamList(INSETS_KEY);
        
        Border emptyBorder = new EmptyBorder(createInsets(insetParams));
        jPanel.setBorder(emptyBorder);
        
        return jPanel;
    }
    
    public static ParamList getParamList(JPanel jPanel)
    {
        ParamList pl = new ParamList();
     
        pl.put(LAYOUT_KEY, SwingParams.getParamList(jPanel.getLayout()));
        // JPanel.getInsets reports the space taken by the panel's border, which createJPanel
        // restores as an EmptyBorder of the same size.
        pl.put(INSETS_KEY, SwingParams.getParamList(jPanel.getInsets()));     
        
        return pl;
    }
    
    public static Insets createInsets(ParamList pl)
        throws Exception
    {
        
        int top = pl.getInt(TOP_KEY);
        int left = pl.getInt(LEFT_KEY);
        int bottom = pl.getInt(BOTTOM_KEY);
        int right = pl.getInt(RIGHT_KEY);
        
        
        return new Insets(top, left, bottom, right);
    }
    
    public static ParamList getParamList(Insets insets)
    {
        ParamList pl = new ParamList(); 
        
        pl.put(TOP_KEY, insets.top);
        pl.put(LEFT_KEY, insets.left);
        pl.put(BOTTOM_KEY, insets.bottom);
        pl.put(RIGHT_KEY, insets.right);
        
        return pl;
    }
    
    public static Color createColor(ParamList pl)
            throws Exception
    {
        // The Color(int) constructor reads only the red, green and blue bytes, so the restored
        // colour is opaque whatever alpha getRGB stored.
        return new Color(pl.getInt(RGB_KEY));
    }
    
    public static ParamList getParamList(Color color)
    {
        ParamList pl = new ParamList();
        pl.put(RGB_KEY, color.getRGB());
        return pl;
    }
    
    public static Font createFont(ParamList pl)
            throws Exception
    {
        // The style is the Font style bit mask, where PLAIN is 0 and BOLD and ITALIC are bits that
        // combine.
        return new Font(pl.getString(NAME_KEY), pl.getInt(STYLE_KEY), pl.getInt(SIZE_KEY));
    }
    
    public static ParamList getParamList(Font font)
    {
        ParamList pl = new ParamList();
        pl.put(NAME_KEY, font.getName());
        pl.put(STYLE_KEY, font.getStyle());
        pl.put(SIZE_KEY, font.getSize());
        return pl;
    }
    
    public static Dimension createDimension(ParamList pl)
        throws Exception {
        
        return new Dimension(pl.getInt(WIDTH_KEY), pl.getInt(HEIGHT_KEY));
        
    }
    
    public static ParamList getParamList(Dimension dimension)
    {
        ParamList pl = new ParamList();
        pl.put(WIDTH_KEY, dimension.width);
        pl.put(HEIGHT_KEY, dimension.height);
        return pl;
    }
    
    public static LayoutManager createLayout(ParamList pl)
            throws Exception {
        
        
        
        // A missing type key makes getInt throw, so no layout is built.
        int layoutType = pl.getInt(TYPE_KEY);
        
        switch( layoutType ) {
            
            case BORDER_LAYOUT_TYPE:
                return new BorderLayout( pl.getInt(HGAP_KEY), pl.getInt(VGAP_KEY));
            
            case CARD_LAYOUT_TYPE:
                return new CardLayout(pl.getInt(HGAP_KEY), pl.getInt(VGAP_KEY));
                
            case FLOW_LAYOUT_TYPE:
                return new FlowLayout(pl.getInt(ALIGN_KEY), pl.getInt(HGAP_KEY), pl.getInt(VGAP_KEY));
            
            case GRID_BAG_LAYOUT_TYPE:
                // GridBagLayout stores no parameters, so its list needs only the type.
                return new GridBagLayout();
            
            case GRID_LAYOUT_TYPE:
                return new GridLayout(pl.getInt(ROWS_KEY), pl.getInt(COLS_KEY), pl.getInt(HGAP_KEY), pl.getInt(VGAP_KEY));
                
            // Unknown type codes fall back to a FlowLayout, which still requires the align, hgap
            // and vgap keys to be present.
            default:
                return new FlowLayout(pl.getInt(ALIGN_KEY), pl.getInt(HGAP_KEY), pl.getInt(VGAP_KEY));
            
        }// end switch
        
    }
    
    /**
     * @param manager
     * @return ParamList representing manager.
     */
    public static ParamList getParamList(LayoutManager manager)
    {
        // The else branch below handles any manager that is none of the five listed classes,
        // including null.
        ParamList pl = new ParamList();
        
        if( manager instanceof FlowLayout ) {
            pl.put(TYPE_KEY, FLOW_LAYOUT_TYPE);
            pl.put(ALIGN_KEY, ((FlowLayout)manager).getAlignment());
            pl.put(HGAP_KEY, ((FlowLayout)manager).getHgap());
            pl.put(VGAP_KEY, ((FlowLayout)manager).getVgap());
        } else if( manager instanceof GridLayout ) {
            pl.put(TYPE_KEY, GRID_LAYOUT_TYPE);
            pl.put(ROWS_KEY, ((GridLayout)manager).getRows());
            pl.put(COLS_KEY, ((GridLayout)manager).getColumns());
            pl.put(HGAP_KEY, ((GridLayout)manager).getHgap());
            pl.put(VGAP_KEY, ((GridLayout)manager).getVgap());
        } else if( manager instanceof BorderLayout ) {
            pl.put(TYPE_KEY, BORDER_LAYOUT_TYPE);
            pl.put(HGAP_KEY, ((BorderLayout)manager).getHgap());
            pl.put(VGAP_KEY, ((BorderLayout)manager).getVgap());
        } else if( manager instanceof CardLayout ) {
            pl.put(TYPE_KEY, CARD_LAYOUT_TYPE);
            pl.put(HGAP_KEY, ((CardLayout)manager).getHgap());
            pl.put(VGAP_KEY, ((CardLayout)manager).getVgap());
        } else if( manager instanceof GridBagLayout ) {
            pl.put(TYPE_KEY, GRID_BAG_LAYOUT_TYPE);
        } else {
            // Here manager is never a FlowLayout, so a new default FlowLayout supplies the
            // alignment and gaps that get stored.
            FlowLayout flow = (manager instanceof FlowLayout) ? (FlowLayout)manager : new FlowLayout();
            pl.put(TYPE_KEY, FLOW_LAYOUT_TYPE);
            pl.put(ALIGN_KEY, flow.getAlignment());
            pl.put(HGAP_KEY, flow.getHgap());
            pl.put(VGAP_KEY, flow.getVgap());
        }
        
        return pl;
    }
        
    /**
     * Center source component on target component.
     * 
     * @param target component to center source component on.
     * @param source Component to center on the window owner.
     */
    public static void centerComponentOnOwner(Component target, Component source)
    {
        
        int screenCenterX;
        int screenCenterY;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // With no target, the source is centred on the whole screen.
        if( target == null ) {
            screenCenterX = screenSize.width / 2;
            screenCenterY = screenSize.height / 2;
        } else {
            Rectangle bounds = target.getBounds();
            // getLocationOnScreen needs the target to be showing; otherwise AWT throws
            // IllegalComponentStateException.
            Point targetLocation = target.getLocationOnScreen();
            screenCenterX = targetLocation.x + bounds.width / 2;
            screenCenterY = targetLocation.y + bounds.height / 2;
            
        }
        
        Dimension windowSize = source.getSize();
        int width = windowSize.width;
        int height = windowSize.height;
        
        /* centering */
        int x = screenCenterX - width / 2;
        int y = screenCenterY - height / 2;
        
        // Position is clamped to the screen only when centring on a target. Example: a target at x
        // = 0 that is 200 wide puts the centre at 100, so a 600-wide source gets x = -200, which
        // is clamped to 0.
        if( target != null ) {
            if( x < 0 ) x = 0;
            if( y < 0 ) y = 0;
            
            int screenWidth = screenSize.width;
            int screenHeight = screenSize.height;
            int maxX = screenWidth - width;
            int maxY = screenHeight - height;
            // The upper limit is applied after the lower one. For a source wider than the screen,
            // maxX is negative, so its left edge ends up off screen while its right edge meets the
            // screen edge.
            if( x > maxX ) x = maxX;
            if( y > maxY ) y = maxY;
            
        }
        

        source.setLocation(x, y);
        
        
    }
    
    public static void centerComponentOnScreen(Component component)
    {
        centerComponentOnOwner(null, component);
    }
    
    public static void makeWindowDisposable(Window window, boolean exitApp)
    {
        // Each call adds another listener, so calling twice on one window attaches two closing
        // handlers.
        window.addWindowListener(getDisposableWindowListener(window,exitApp));
    }
    
    public final static WindowListener getDisposableWindowListener(
            Window window, boolean exitApp)
    {
        // A new listener is made on each call, bound to the given window and exit flag.
        {
            // The instance initialiser copies the window and the flag into final fields at
            // construction.
            disposableWindowListener = new WindowAdapter() {
                
                private final Window owner;
                private final boolean exitOnClose;
                
                {
                    this.owner = window;
                    this.exitOnClose = exitApp;
                }
                
                public void windowClosing(WindowEvent we)
                {
                    owner.dispose();
                    // The window is disposed before the exit, and exit uses status 0.
                    if( exitOnClose ) System.exit(0);
                }
            };
        }
        
        return disposableWindowListener;
        
        
    }
    
    public static Window getWindowAncestor(Component component)
    {
        // The search starts at the parent, so a component that is itself a Window is not returned.
        // The result is null when no ancestor is a Window.
        Component parent = component.getParent();
        while(parent != null) {
            if( parent instanceof Window) return (Window)parent;
            parent = parent.getParent();
        }
        
        return null;
    }
    
    
    public final static Font getFont(int style, float size)
    {
    	// deriveFont returns a new Font, leaving the shared default unchanged.
    	return defaultFont.deriveFont(style, size);
    }
    
    public final static Font getFont(int style)
    {
    	return defaultFont.deriveFont(style);
    }
    
    public final static Font getFont(float size)
    {
    	// An int argument would bind to the style overload, so the size must be passed as a float,
    	// for example 12f.
    	return defaultFont.deriveFont(size);
    }
    
    public final static Font getFont()
    {
    	// Returns the shared instance captured at class load, not a copy.
    	return defaultFont;
    }
}
