/*
 * Lays out MATLAB graphics objects, each named by a MATLAB workspace variable, as a tree of Panels
 * whose children are stacked left to right (Horizontal) or top to bottom (Vertical), sending each
 * size and position to MATLAB as command strings through a Dispatcher. The constructor asks MATLAB
 * to call setRootNode on the object held by the variable layoutManagerName, which must therefore
 * be this instance before any add method is used, and hooks the figure's ResizeFcn to resize. Each
 * resize runs three passes on a new thread: setPanelParameters sums child minimum, preferred and
 * maximum sizes bottom-up, useCurrentSize reads the figure's pixel size, and positionComponents
 * hands out space top-down, stretching or shrinking children between their limits and letting
 * Fillers take leftover space.
 */
package edu.teltevex.CAST.matlab;

import java.util.LinkedList;

public class LayoutManager 
{
    /**
     * Component and Panel are inner classes, so every object they create sends its MATLAB commands
     * through this one dispatcher.
     */
    private Dispatcher dispatcher = new Dispatcher();

    /**
     * Null until setRootNode runs, so the add methods and resize require that call first.
     */
    private Panel rootPanel;
    
    /**
     * Maximum size given to each Filler along its panel's axis, so a panel holding a filler
     * reports a very large maximum until setFillerSize subtracts it back out.
     */
    private static final double LARGE_NUMBER_OF_PIXELS = 1000000.0;
    /**
     * Orientation codes; Panel declares the same values, so either set of constants can be passed.
     */
    public static final int Horizontal = 1;
    public static final int Vertical = 2;

    /**
     * Alignment codes, equal in value to those in Panel and Component: Top, Bottom and Center
     * place children of a Horizontal panel vertically, Left, Right and Center place children of a
     * Vertical panel horizontally, and None in a child's alignmentOverride defers to the panel.
     */
    public static final int None = 0;
    public static final int Top = 1;
    public static final int Bottom = 2;
    public static final int Left = 3;
    public static final int Right = 4;
    public static final int Center = 5;

    private String layoutManagerName = new String();
    private String figureName = new String();
    
    public LayoutManager(String layoutManagerName, String figureName)
    {
        this.layoutManagerName = layoutManagerName;
        this.figureName = figureName;
        
        // The root panel is created through MATLAB rather than directly: the command calls
        // setRootNode on the variable named layoutManagerName with the figure as handle,
        // Horizontal orientation and Top alignment.
        dispatcher.dispatch(layoutManagerName + ".setRootNode('" +
                figureName + "',edu.teltevex.CAST.matlab.LayoutManager." +
                "Horizontal,edu.teltevex.CAST.matlab.LayoutManager." +
                "Top);");
        
        // From now on each figure resize evaluates layoutManagerName.resize() in MATLAB, so that
        // variable must stay bound to this manager.
        dispatcher.dispatch("set(" + figureName +
                ",'ResizeFcn','" + layoutManagerName + ".resize()');");
    }
    
    /**
     * The figure itself becomes the root Panel, so top-level panels made by addPanel are parented
     * to the figure handle; constructing it also sets the figure's Units to pixels.
     */
    public void setRootNode(String figure, int orientation, int alignment)
    {
        rootPanel = new Panel(figure, orientation, alignment);
    }
    
    /**
     * Each add method forwards to the root panel; nested layouts are built by calling the add
     * methods on the returned Panel.
     */
    public Panel addPanel(String panelName, int orientation, int alignment)
    {
        return rootPanel.addPanel(panelName, orientation, alignment);
    }
    
    public Panel addExistingPanel(String panelName, int orientation, int alignment)
    {
        return rootPanel.addExistingPanel(panelName, orientation, alignment);
    }
    
    public Component addJavaComponent(String componentName,
            String componentConstructor,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight)
    {
        return rootPanel.addJavaComponent(componentName, componentConstructor,
            minWidth, minHeight,
            prefWidth, prefHeight,
            maxWidth, maxHeight);
    }
    
    public Component addMatlabComponent(String componentName,
            String componentConstructor,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight)
    {
        return rootPanel.addMatlabComponent(componentName, componentConstructor,
            minWidth, minHeight,
            prefWidth, prefHeight,
            maxWidth, maxHeight);
    }
    
    public Component addExistingComponent(
            String componentName,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight)
    {
        return rootPanel.addExistingComponent(
            componentName,
            minWidth, minHeight,
            prefWidth, prefHeight,
            maxWidth, maxHeight);
    }
    
    /**
     * Called from the figure's ResizeFcn; it returns as soon as the layout thread is started,
     * without waiting for the layout to finish.
     */
    public void resize()
    {
        new resizeThread().start();
    }
    
    public class resizeThread extends Thread
    {
        public void run()
        {
            // Locking the manager makes overlapping resize threads run their passes one after
            // another instead of interleaving on the shared size fields.
            synchronized (LayoutManager.this) {
            // get root node info
            rootPanel.setPanelParameters();
            // Must follow setPanelParameters, which zeroes the root's width and height along with
            // its limits; reading the figure's Position restores them before positioning.
            rootPanel.useCurrentSize();
            
            // Starts the top-down pass, in which the root's width and height drive every child's
            // size.
            rootPanel.positionComponents("");
            }
        }
    }

    /**
     * A container whose list holds its children in layout order; its own min, pref and max sizes
     * are derived from them by setPanelParameters, and its width and height are set by its parent
     * or, for the root, from the figure.
     */
    public class Panel extends Component
    {
        /**
         * Holds Components, Panels, Struts and Fillers; list order is the left-to-right or
         * top-to-bottom order on screen.
         */
        LinkedList list = new LinkedList();

        int orientation;
        public static final int Horizontal = 1;
        public static final int Vertical = 2;

        int alignment;
        public static final int None = 0;
        public static final int Top = 1;
        public static final int Bottom = 2;
        public static final int Left = 3;
        public static final int Right = 4;
        public static final int Center = 5;
        
        public Panel(String component, int orientation, int alignment)
        {
            super(component);
            this.orientation = orientation;
            this.alignment = alignment;
        }
        
        /**
         * For a handle already in the workspace: nothing is created in MATLAB, but the Component
         * constructor still sets its Units to pixels, so the variable must already exist.
         */
        public Component addExistingComponent(String component,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight)
        {
            Component c = 
                new Component(component, 
                    minWidth, minHeight,
                    prefWidth, prefHeight,
                    maxWidth, maxHeight);
            
            list.add(c);
            return c;
        }
        
        /**
         * alignmentOverride replaces this panel's alignment for this one child.
         */
        public Component addExistingComponent(String component,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight,
            int alignmnetOverride)
        {
            Component c = 
                new Component(component, 
                    minWidth, minHeight,
                    prefWidth, prefHeight,
                    maxWidth, maxHeight, alignmnetOverride);
        
            list.add(c);
            return c;
        }
        
        /**
         * javacomponent places the Java object in a MATLAB container parented to this panel's
         * handle (componentName, inherited from Component) and returns the object and the
         * container into the two named variables; the initial 1-by-1 pixel position is overwritten
         * on the next layout pass.
         */
        public Component addJavaComponent(
            String component, String constructor,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight)
        {
            // create panel to hold component
            
            dispatcher.dispatch("[" + component + ", " + component + "UIPanel] = " +
                "javacomponent(" + constructor + ", [1, 1, 1, 1], " + componentName + ");");
        
            // The container, not the Java object, is what gets sized and positioned, so the
            // tracked name carries the UIPanel suffix; for example component "btn" is laid out as
            // "btnUIPanel".
            Component c = 
                new Component(component + "UIPanel",
                    minWidth, minHeight,
                    prefWidth, prefHeight,
                    maxWidth, maxHeight);
            
            list.add(c);
            
            return c;
        }
        
        public Component addJavaComponent(
            String component, String constructor,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight,
            int alignmnetOverride)
        {
            dispatcher.dispatch("[" + component + ", " + component + "UIPanel] = " +
                "javacomponent(" + constructor + ", [1, 1, 1, 1], " + componentName + ");");
        
            Component c = 
                new Component(component + "UIPanel",
                    minWidth, minHeight,
                    prefWidth, prefHeight,
                    maxWidth, maxHeight, alignmnetOverride);
        
            list.add(c);
        
            return c;
        }
        
        /**
         * Evaluates constructor into the variable named component, then reparents it to this panel
         * so its position is measured from the panel.
         */
        public Component addMatlabComponent(
            String component, String constructor,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight)
        {
            // create Matlab component to fill the panel
            dispatcher.dispatch(component + " = " + constructor +";");
            dispatcher.dispatch("set(" + component + ",'Parent'," + componentName + ");");
        
            Component c = 
                new Component(component,
                    minWidth, minHeight,
                    prefWidth, prefHeight,
                    maxWidth, maxHeight);
            list.add(c);
            return c;
        }
        
        public Component addMatlabComponent(
            String component, String constructor,
            int minWidth, int minHeight,
            int prefWidth, int prefHeight,
            int maxWidth, int maxHeight,
            int alignmnetOverride)
        {
            // create Matlab component to fill the panel
            dispatcher.dispatch(component + " = " + constructor +";");
            dispatcher.dispatch("set(" + component + ",'Parent'," + componentName + ");");
        
            Component c = 
                new Component(component,
                    minWidth, minHeight,
                    prefWidth, prefHeight,
                    maxWidth, maxHeight, alignmnetOverride);
            
            list.add(c);
            return c;
        }
        
        /**
         * Adds a child Panel for an existing handle without creating a uipanel; its Units are
         * still set to pixels.
         */
        public Panel addExistingPanel(String panelName, int orientation, int alignment)
        {
            // create panel
            Panel p = new Panel(panelName, orientation, alignment);
            list.add(p);
            return p;
        }

        /**
         * Creates a uipanel in MATLAB parented to this panel's handle, stores it under panelName,
         * then tracks it as a child Panel.
         */
        public Panel addPanel(String panelName, int orientation, int alignment)
        {
            // create panel
            dispatcher.dispatch(panelName + "=uipanel('Parent'," + componentName + ");");
            Panel p = new Panel(panelName, orientation, alignment);
            list.add(p);
            return p;
        }

        /**
         * Struts have no name, so they send no commands but still take space; a horizontal strut
         * has a fixed width (min = pref = max) and zero height.
         */
        public void addHorizontalStrut(double width) {
            list.add(new Strut(width, 0, width, 0, width, 0));
        }

        public void addVerticalStrut(double height) {
            list.add(new Strut(0, height, 0, height, 0, height));
        }

        /**
         * Adds the strut along this panel's axis; an orientation other than Horizontal or Vertical
         * adds nothing.
         */
        public void addStrut(double size) {
            if(orientation==Horizontal) {
                addHorizontalStrut(size);
            } else if(orientation==Vertical) {
                addVerticalStrut(size);
            }
        }

        public void addBoxStrut(double width, double height) {
            list.add(new Strut(width, height, width, height, width, height));
        }

        /**
         * A Filler starts at zero size; setPanelParameters and setFillerSize later give it its
         * share of any space beyond the panel's preferred size.
         */
        public void addFiller() {
            list.add(new Filler());
        }

        /**
         * Splits this panel's spare space along its axis equally among its Fillers, then folds
         * that space into the panel's own limits so the stretch formulas in positionComponents
         * treat the fillers as fixed-size children.
         */
        public void setFillerSize()
        {
            int fillerCount = 0;
            for(int i=0; i<list.size(); ++i) {
                if(list.get(i) instanceof Filler)
                    ++fillerCount;
            }
            for(int i=0; i<list.size(); ++i) {
                if(list.get(i) instanceof Filler) {
                    Filler filler = (Filler)list.get(i);
                    if(orientation == Horizontal) {
                        double extraWidth = 0;
                        // With width 500, prefWidth 200 and two fillers each filler gets
                        // (500-200)/2 = 150; if prefWidth exceeds width the share is clamped to 0,
                        // and with no fillers this loop body never runs, so there is no division
                        // by zero.
                        extraWidth = (width - prefWidth) / (fillerCount);
                        if(extraWidth < 0) {
                            extraWidth = 0;
                        }
                        filler.setSize(extraWidth, 0, extraWidth, 0, extraWidth, 0);
                    } else if(orientation == Vertical) {
                        double extraHeight = 0;
                        extraHeight = (height - prefHeight) / (fillerCount);
                        if(extraHeight < 0) {
                            extraHeight = 0;
                        }
                        filler.setSize(0, extraHeight, 0, extraHeight, 0, extraHeight);
                    }
                }
            }

            // With one filler, prefWidth 200, maxWidth 200 plus LARGE_NUMBER_OF_PIXELS and width
            // 500, this adds 300 to minWidth and makes prefWidth 500 and maxWidth 500, so
            // prefWidth now equals width and positionComponents gives every child, fillers
            // included, its preferred size.
            if(fillerCount > 0) {
                if(orientation == Horizontal) {
                    double extraWidth = width - prefWidth;
                    if(extraWidth > 0) {
                        minWidth += extraWidth;
                        prefWidth += extraWidth;
                        maxWidth += extraWidth - LARGE_NUMBER_OF_PIXELS;
                    }
                } else if(orientation == Vertical) {
                    double extraHeight = height - prefHeight;
                    if(extraHeight > 0) {
                        minHeight += extraHeight;
                        prefHeight += extraHeight;
                        maxHeight += extraHeight - LARGE_NUMBER_OF_PIXELS;
                    }
                }
            }
        }

        /**
         * Sizes and places each child in turn, sends its position to MATLAB and recurses into
         * child Panels; positions are measured from this panel's handle in MATLAB's [left bottom
         * width height] form, with the origin at the bottom left.
         */
        public void positionComponents(String indent)
        {
            // x moves right for Horizontal panels; y starts at the top and moves down for Vertical
            // panels, because MATLAB's y axis points up.
            double x = 0, y = height;
            // Runs before any child is sized, so fillers already hold their share of this panel's
            // width or height.
            setFillerSize();
            indent += "\t";
            for(int i=0; i<list.size(); ++i)
            {
                Component component = (Component)list.get(i);
                if(orientation == Horizontal)
                {
                    if (width > prefWidth)
                    {
                        // Equal pref and max would make the divisor below zero, so in that case
                        // children simply get their preferred width.
                        if(maxWidth==prefWidth)
                            component.width = component.prefWidth;
                        else
                        {
                            // set width
                            double adjustmentFactor =
                                (width - prefWidth) / 
                                (maxWidth - prefWidth);
                            // Growing: each child moves from its preferred toward its maximum
                            // width by the same fraction; panel prefWidth 200, maxWidth 400 and
                            // width 300 give 0.5, so a child with prefWidth 100 and maxWidth 200
                            // gets 150.
                            component.width = 
                                    component.prefWidth +
                                    (component.maxWidth - component.prefWidth) *
                                    adjustmentFactor;
                        }
                    }
                    else
                        if(prefWidth==minWidth)
                            component.width = component.prefWidth;
                        else
                        {
                            // set width
                            double adjustmentFactor =
                                (width - minWidth) /
                                (prefWidth - minWidth);
                            // Shrinking uses the same interpolation between minimum and preferred;
                            // if width is below minWidth the factor goes negative, and clip()
                            // below raises the child back to its minimum.
                            component.width = 
                                    component.minWidth +
                                    (component.prefWidth - component.minWidth) *
                                    adjustmentFactor;
                        }
                    // Across the axis the child fills the panel's height, clamped to its own
                    // minimum and maximum height.
                    if(height <= component.minHeight)
                        component.height = component.minHeight;
                    if(height >= component.maxHeight)
                        component.height = component.maxHeight;
                    if(height < component.maxHeight && height > component.minHeight)
                        component.height = height;
                    // A child's own override wins; only None falls back to the panel's alignment.
                    if(component.alignmentOverride == Bottom)
                        y = 0;
                    else if(component.alignmentOverride == Top)
                        y = height - component.height;
                    else if(component.alignmentOverride == Center)
                        y = (height - component.height)/2.0;
                    else if(component.alignmentOverride == None)
                    {
                        if(alignment == Bottom)
                            y = 0;
                        if(alignment == Top)
                            y = height - component.height;
                        if(alignment == Center)
                            y = (height - component.height)/2.0;
                    }
                }
                // Vertical panels mirror the horizontal case with width and height swapped and x
                // chosen by Left, Right or Center.
                if(orientation == Vertical)
                {
                    if(height > prefHeight)
                    {
                        if(maxHeight==prefHeight)
                            component.height = component.prefHeight;
                        else
                        {
                            // set height
                            double adjustmentFactor =
                                (height - prefHeight) /
                                (maxHeight - prefHeight);
                            component.height =
                                    component.prefHeight +
                                    (component.maxHeight - component.prefHeight) *
                                    adjustmentFactor;
                        }
                    }
                    else
                        if(prefHeight==minHeight)
                            component.height = component.prefHeight;
                        else
                        {
                            // set height
                            double adjustmentFactor =
                                (height - minHeight) /
                                (prefHeight - minHeight);
                            component.height =
                                    component.minHeight +
                                    (component.prefHeight - component.minHeight) *
                                    adjustmentFactor;
                        }
                    if(width <= component.minWidth)
                        component.width = component.minWidth;
                    if(width >= component.maxWidth)
                        component.width = component.maxWidth;
                    if(width < component.maxWidth && width > component.minWidth)
                        component.width = width;
                    if(component.alignmentOverride == Left)
                        x = 0;
                    else if(component.alignmentOverride == Right)
                        x = width - component.width;
                    else if(component.alignmentOverride == Center)
                        x = (width - component.width)/2.0;
                    else if(component.alignmentOverride == None)
                    {
                        if(alignment == Left)
                            x = 0;
                        if(alignment == Right)
                            x = width - component.width;
                        if(alignment == Center)
                            x = (width - component.width)/2.0;
                    }
                }
                // Clamps the child to its limits before its position is used; the minimum is
                // applied last, so it wins when min and max conflict.
                component.clip();
                // Vertical panels step y down by the child's height first, so the first child in
                // the list sits at the top.
                if(orientation == Vertical)
                    y -= component.height;
                // Struts and Fillers have no name and send nothing but still take space; a zero
                // width or height is sent as 1 instead.
                if (component.componentName != null)
                    dispatcher.dispatch("set(" + 
                            component.componentName +
                            ",'position',[" + x + ", " + y + ", " +
                            ((component.width == 0) ? 1.0 : component.width) + ", " +
                            ((component.height == 0) ? 1.0 : component.height) + "])");
                
                if(orientation == Horizontal)
                    x += component.width;
                // Recursing only after the child panel's width and height were set above lets its
                // own filler split and stretching use them.
                if(list.get(i) instanceof Panel)
                    ((Panel)list.get(i)).positionComponents(indent);
            }
        }

        /**
         * Bottom-up pass: child panels are computed first, then this panel sums its children's
         * min, pref and max along its axis and takes the largest of each across it; a Horizontal
         * panel holding children of preferred size 100x30 and 50x40 gets prefWidth 150 and
         * prefHeight 40.
         */
        public void setPanelParameters()
        {
            // width and height are zeroed too; the parent's positionComponents, or useCurrentSize
            // for the root, sets them again.
            this.width = this.height = this.minWidth = this.minHeight = 
                this.prefWidth = this.prefHeight = this.maxWidth = this.maxHeight = 0;

            for(int i=0; i<list.size(); ++i)
                if(list.get(i) instanceof Panel)
                    ((Panel)list.get(i)).setPanelParameters();

            for(int i=0; i<list.size(); ++i)
            {
                // Fillers are reset on every pass, undoing the fixed size setFillerSize gave them
                // last time, and the reset happens before they are summed in the same iteration.
                if(list.get(i) instanceof Filler) {
                    if(orientation == Horizontal)
                        ((Filler)list.get(i)).setSize(0,0,0,0,LARGE_NUMBER_OF_PIXELS,0);
                    else
                        ((Filler)list.get(i)).setSize(0,0,0,0,0,LARGE_NUMBER_OF_PIXELS);
                }
                if(orientation == Horizontal)
                {
                    minWidth += ((Component)list.get(i)).minWidth;
                    prefWidth += ((Component)list.get(i)).prefWidth;
                    maxWidth += ((Component)list.get(i)).maxWidth;
                    if(((Component)list.get(i)).minHeight > minHeight)
                        minHeight = (int)((Component)list.get(i)).minHeight;
                    if(((Component)list.get(i)).prefHeight > prefHeight)
                        prefHeight = (int)((Component)list.get(i)).prefHeight;
                    if(((Component)list.get(i)).maxHeight > maxHeight)
                        maxHeight = (int)((Component)list.get(i)).maxHeight;
                }
                else if(orientation == Vertical)
                {
                    minHeight += ((Component)list.get(i)).minHeight;
                    prefHeight += ((Component)list.get(i)).prefHeight;
                    maxHeight += ((Component)list.get(i)).maxHeight;
                    if(((Component)list.get(i)).minWidth > minWidth)
                        minWidth = (int)((Component)list.get(i)).minWidth;
                    if(((Component)list.get(i)).prefWidth > prefWidth)
                        prefWidth = (int)((Component)list.get(i)).prefWidth;
                    if(((Component)list.get(i)).maxWidth > maxWidth)
                        maxWidth = ((Component)list.get(i)).maxWidth;
                }
            }
        }
    }

    /**
     * Stretchable empty space with no MATLAB handle; its size is set only by setPanelParameters
     * and setFillerSize.
     */
    public class Filler extends Component
    {
        public Filler() {
            super(null, 0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Fixed empty space with no MATLAB handle, created by Panel's strut methods.
     */
    public class Strut extends Component
    {
        protected Strut(double minWidth, double minHeight,
                double prefWidth, double prefHeight,
                double maxWidth, double maxHeight) {
            super(null, minWidth, minHeight, prefWidth, prefHeight, 
                    maxWidth, maxHeight);
        }
    }
    
    /**
     * A laid-out MATLAB object named by a workspace variable, or by null for Struts and Fillers;
     * the min, pref and max fields are its limits, and width and height its assigned size.
     */
    public class Component {
        double minWidth, minHeight;
        double prefWidth, prefHeight;
        double maxWidth, maxHeight;
        double width, height;
        String componentName;

        /**
         * None defers to the parent Panel's alignment; any other value replaces it for this child.
         */
        int alignmentOverride = None;
        public static final int None = 0;
        public static final int Top = 1;
        public static final int Bottom = 2;
        public static final int Left = 3;
        public static final int Right = 4;
        public static final int Center = 5;

        public Component(String componentName) {
            this(componentName, 0, 0, 0, 0, 0, 0, None);
        }

        public Component(String componentName,
                double minWidth, double minHeight,
                double prefWidth, double prefHeight,
                double maxWidth, double maxHeight) {
            this(componentName, minWidth, minHeight, prefWidth, 
                prefHeight, maxWidth, maxHeight, None);
        }

        public Component(String componentName,
                double minWidth, double minHeight,
                double prefWidth, double prefHeight,
                double maxWidth, double maxHeight,
            int alignmentOverride) {
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            this.prefWidth = prefWidth;
            this.prefHeight = prefHeight;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.alignmentOverride = alignmentOverride;
            this.componentName = componentName;
        
            // Named components are switched to pixel units so the sizes and positions computed
            // here are read and written in pixels.
            if (componentName != null)
            {
                dispatcher.dispatch("set(" + componentName + ",'Units','pixels');");
            }
        }

        public void clip() {
            if(width > maxWidth)
                width = maxWidth;
            if(height > maxHeight)
                height = maxHeight;
            if(width < minWidth)
                width = minWidth;
            if(height < minHeight)
                height = minHeight;
        }

        /**
         * Only the root panel is measured this way; it stores the handle's Position in the MATLAB
         * variable Position, overwriting any variable of that name, and reads it back as [left
         * bottom width height].
         */
        public void useCurrentSize() {
            if (componentName != null) {
                
                dispatcher.dispatch(
                        "Position=get(" +
                        componentName + ",'Position');"
                        );
                
                double[] position = dispatcher.getDouble1DArray("Position");
                
                this.width = position[2];
                this.height = position[3];
            }
        }

        /**
         * Used for Fillers; unlike the constructor it sends no MATLAB command and leaves width,
         * height and alignmentOverride unchanged.
         */
        public void setSize(double minWidth, double minHeight,
                double prefWidth, double prefHeight,
                double maxWidth, double maxHeight) {
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            this.prefWidth = prefWidth;
            this.prefHeight = prefHeight;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }
}
