// Stand-in for the Niagara framework (javax.baja): a component: dynamic slots, life cycle, actions and topics.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.util.BFormat;

public class BComponent extends BComplex
{
////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value) { return add(name, value, 0, null, null); }

  /** Adds a dynamic property; a name ending in ? is made unique (name1, name2 ...). */
  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    Property property;
    synchronized (this)
    {
      if (name == null)
        name = getType().getTypeName() + "?";
      if (name.endsWith("?"))
      {
        name = name.substring(0, name.length() - 1);
        if (slotMap().containsKey(name))
        {
          String base = name.replaceAll("[0-9]+$", "");
          int n = 1;
          while (slotMap().containsKey(base + n))
            n++;
          name = base + n;
        }
      }
      else if (slotMap().containsKey(name))
        throw new IllegalArgumentException("Duplicate name: " + name);
      checkAdd(name, value, flags, facets, cx);
      property = addDynamic(name, value, flags, facets);
    }
    if (isRunning())
    {
      if (value instanceof BComponent)
        ((BComponent)value).start();
      added(property, cx);
    }
    return property;
  }

  public void remove(String name) { remove(getProperty(name), null); }

  public void remove(Property property, Context cx)
  {
    BValue oldValue;
    synchronized (this)
    {
      if (property == null || !property.dynamic || slotMap().get(property.name) != property)
        throw new IllegalArgumentException("Not a dynamic property of " + getName() + ": " + property);
      slots.remove(property.name);
      oldValue = values.remove(property);
    }
    if (oldValue instanceof BComplex)
      ((BComplex)oldValue).parent = null;
    if (isRunning())
    {
      if (oldValue instanceof BComponent)
        ((BComponent)oldValue).stop();
      removed(property, oldValue, cx);
    }
  }

  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {}

  public void added(Property property, Context cx) {}

  public void removed(Property property, BValue oldValue, Context cx) {}

  public void changed(Property property, Context cx) {}

  void propertyChanged(Property property, Context cx)
  {
    // This stub calls changed() only while the component is running; Niagara also calls it on
    // components that are not running.
    if (isRunning())
      changed(property, cx);
  }

  public void setDisplayName(Slot slot, BFormat displayName, Context cx)
  {
    slotMap();
    // This stub formats the name once, when it is set; Niagara keeps the BFormat and formats it
    // each time the display name is read.
    displayNames.put(slot, displayName.format(this));
  }

  public BComponent loadSlots() { slotMap(); return this; }

  public void lease() {}

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  /** The child values that are of that class, in slot order. */
  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> children = new ArrayList<>();
    synchronized (this)
    {
      for (Slot slot : slotMap().values())
        if (slot instanceof Property && cls.isInstance(values.get(slot)))
          children.add(cls.cast(values.get(slot)));
    }
    return children.toArray((T[])Array.newInstance(cls, children.size()));
  }

  public String getSlotPath()
  {
    if (getParent() == null)
      return "/";
    String parentPath = ((BComponent)getParent()).getSlotPath();
    return (parentPath.equals("/") ? "" : parentPath) + "/" + getName();
  }

  public BOrd getNavOrd() { return BOrd.make("station:|slot:" + getSlotPath()); }

  /**
   * This stub builds a new space rooted at the topmost ancestor on each call, even for a component
   * that is not mounted; Niagara gives the space the component is mounted in, or null.
   */
  public BComponentSpace getComponentSpace()
  {
    BComplex root = this;
    while (root.getParent() != null)
      root = root.getParent();
    return new BComponentSpace((BComponent)root);
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public boolean isRunning() { return running; }

  public void started() throws Exception {}

  public void stopped() throws Exception {}

  public void atSteadyState() throws Exception {}

  /** Starts this component, then its children. */
  public final void start()
  {
    if (running)
      return;
    running = true;
    try
    {
      started();
    }
    catch (Exception e)
    {
      log.severe("started() failed on " + getSlotPath() + ": " + e);
    }
    for (BComponent child : getChildComponents())
      child.start();
  }

  /** Calls atSteadyState() on this component and its children. */
  final void steadyState()
  {
    try
    {
      atSteadyState();
    }
    catch (Exception e)
    {
      log.severe("atSteadyState() failed on " + getSlotPath() + ": " + e);
    }
    for (BComponent child : getChildComponents())
      child.steadyState();
  }

  public final void stop()
  {
    if (!running)
      return;
    for (BComponent child : getChildComponents())
      child.stop();
    running = false;
    try
    {
      stopped();
    }
    catch (Exception e)
    {
      log.severe("stopped() failed on " + getSlotPath() + ": " + e);
    }
  }

////////////////////////////////////////////////////////////////
// Actions and topics
////////////////////////////////////////////////////////////////

  /** Calls the component's doName method, with the argument and context where it takes them. */
  public BValue invoke(Action action, BValue argument, Context cx)
  {
    slotMap();
    if (argument == null)
      argument = action.parameterDefault;
    String methodName = "do" + Character.toUpperCase(action.name.charAt(0)) + action.name.substring(1);
    for (Method method : getClass().getMethods())
    {
      if (!method.getName().equals(methodName))
        continue;
      Class<?>[] parameters = method.getParameterTypes();
      List<Object> arguments = new ArrayList<>();
      for (Class<?> parameter : parameters)
        arguments.add(Context.class.isAssignableFrom(parameter) ? cx : argument);
      try
      {
        return (BValue)method.invoke(this, arguments.toArray());
      }
      catch (InvocationTargetException e)
      {
        if (e.getCause() instanceof RuntimeException)
          throw (RuntimeException)e.getCause();
        throw new IllegalStateException(e.getCause());
      }
      catch (IllegalAccessException e)
      {
        throw new IllegalStateException(e);
      }
    }
    throw new IllegalStateException("No method " + methodName + " on " + getType());
  }

  /** Hands the event on; nothing is subscribed in the stand-in, so it is logged. */
  public void fire(Topic topic, BValue event, Context cx)
  {
    // This stub only logs the event; Niagara delivers it to linked slots and subscribers.
    log.fine(getSlotPath() + " fired " + topic + ": " + event);
  }

  private volatile boolean running;
  private static final Logger log = Logger.getLogger("baja.component");
}
