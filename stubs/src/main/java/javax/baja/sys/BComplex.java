// Stand-in for the Niagara framework (javax.baja): an object made of slots. Frozen slots are the static
// Property, Action and Topic fields of its class (named after the field); each instance holds its own values.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BComplex extends BValue
{
////////////////////////////////////////////////////////////////
// Frozen slots
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue defaultValue, BFacets facets) { return new Property(flags, defaultValue, facets); }
  protected static Property newProperty(int flags, boolean defaultValue, BFacets facets) { return newProperty(flags, BBoolean.make(defaultValue), facets); }
  protected static Property newProperty(int flags, int defaultValue, BFacets facets) { return newProperty(flags, BInteger.make(defaultValue), facets); }
  protected static Property newProperty(int flags, long defaultValue, BFacets facets) { return newProperty(flags, BLong.make(defaultValue), facets); }
  protected static Property newProperty(int flags, double defaultValue, BFacets facets) { return newProperty(flags, BDouble.make(defaultValue), facets); }
  protected static Property newProperty(int flags, String defaultValue, BFacets facets) { return newProperty(flags, BString.make(defaultValue), facets); }
  protected static Action newAction(int flags, BValue parameterDefault, BFacets facets) { return new Action(flags, parameterDefault, facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

  /** The frozen slots of a class, its superclasses' first, each named after its static field. */
  static synchronized List<Slot> frozenSlots(Class<?> cls)
  {
    List<Slot> slots = FROZEN.get(cls);
    if (slots == null)
    {
      slots = cls == BComplex.class ? new ArrayList<>() : new ArrayList<>(frozenSlots(cls.getSuperclass()));
      for (Field field : cls.getDeclaredFields())
      {
        if (!Modifier.isStatic(field.getModifiers()) || !Slot.class.isAssignableFrom(field.getType()))
          continue;
        try
        {
          field.setAccessible(true);
          Slot slot = (Slot)field.get(null);
          if (slot == null || slots.contains(slot))
            continue;
          if (slot.name == null)
            slot.name = field.getName();
          slots.add(slot);
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException(e);
        }
      }
      FROZEN.put(cls, slots);
    }
    return slots;
  }

////////////////////////////////////////////////////////////////
// Slots of this instance
////////////////////////////////////////////////////////////////

  final synchronized Map<String, Slot> slotMap()
  {
    if (slots == null)
    {
      slots = new LinkedHashMap<>();
      values = new HashMap<>();
      for (Slot slot : frozenSlots(getClass()))
      {
        slots.put(slot.name, slot);
        if (slot instanceof Property)
          adopt((Property)slot, ((Property)slot).defaultValue.newCopy());
      }
    }
    return slots;
  }

  /** Adds a dynamic property holding the value. */
  final Property addDynamic(String name, BValue value, int flags, BFacets facets)
  {
    Property property = new Property(flags, null, facets);
    property.name = name;
    property.dynamic = true;
    slots.put(name, property);
    adopt(property, value);
    return property;
  }

  final void adopt(Property property, BValue value)
  {
    values.put(property, value);
    if (value instanceof BComplex)
    {
      ((BComplex)value).parent = this;
      ((BComplex)value).propertyInParent = property;
    }
  }

  public Slot getSlot(String name) { return slotMap().get(name); }

  public Property getProperty(String name)
  {
    Slot slot = getSlot(name);
    return slot instanceof Property ? (Property)slot : null;
  }

  public Action getAction(String name)
  {
    Slot slot = getSlot(name);
    return slot instanceof Action ? (Action)slot : null;
  }

  public BValue get(Property property) { slotMap(); return values.get(property); }

  public BValue get(String name)
  {
    Property property = getProperty(name);
    return property == null ? null : get(property);
  }

  public void set(Property property, BValue value, Context cx)
  {
    slotMap();
    if (!values.containsKey(property))
      throw new IllegalArgumentException("No property " + property + " on " + getType());
    adopt(property, value);
    propertyChanged(property, cx);
  }

  public void set(Property property, BValue value) { set(property, value, null); }

  void propertyChanged(Property property, Context cx) {}

  public boolean getBoolean(Property property) { return ((BBoolean)get(property)).getBoolean(); }
  public int getInt(Property property) { return ((BNumber)get(property)).getInt(); }
  public long getLong(Property property) { return ((BNumber)get(property)).getLong(); }
  public double getDouble(Property property) { return ((BNumber)get(property)).getDouble(); }
  public String getString(Property property) { return ((BString)get(property)).getString(); }

  public void setBoolean(Property property, boolean value, Context cx) { set(property, BBoolean.make(value), cx); }
  public void setInt(Property property, int value, Context cx) { set(property, BInteger.make(value), cx); }
  public void setLong(Property property, long value, Context cx) { set(property, BLong.make(value), cx); }
  public void setDouble(Property property, double value, Context cx) { set(property, BDouble.make(value), cx); }
  public void setString(Property property, String value, Context cx) { set(property, BString.make(value), cx); }

  public int getFlags(Slot slot)
  {
    slotMap();
    Integer flags = instanceFlags.get(slot);
    return flags == null ? slot.flags : flags;
  }

  public void setFlags(Slot slot, int flags) { slotMap(); instanceFlags.put(slot, flags); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  public String getName() { return propertyInParent == null ? null : propertyInParent.name; }

  public String getDisplayName(Context cx)
  {
    if (parent == null)
      return getName() == null ? getType().getTypeName() : getName();
    return parent.getDisplayName(propertyInParent, cx);
  }

  public String getDisplayName(Slot slot, Context cx)
  {
    slotMap();
    String displayName = displayNames.get(slot);
    // With no display name set, this stub gives the raw slot name; Niagara looks the name up in
    // the lexicon and otherwise gives a friendly form, so outOfService reads as Out Of Service.
    return displayName == null ? slot.name : displayName;
  }

  /** A deep copy: the same slots, with copies of the complex values. */
  public BValue newCopy()
  {
    BComplex copy = (BComplex)getType().getInstance();
    copy.slotMap();
    for (Slot slot : slotMap().values())
    {
      if (slot.dynamic)
        copy.addDynamic(slot.name, values.get(slot).newCopy(), slot.flags, slot.facets);
      else if (slot instanceof Property)
        copy.adopt((Property)slot, values.get(slot).newCopy());
    }
    copy.instanceFlags.putAll(instanceFlags);
    copy.displayNames.putAll(displayNames);
    return copy;
  }

  Map<String, Slot> slots;
  Map<Property, BValue> values;
  final Map<Slot, Integer> instanceFlags = new HashMap<>();
  final Map<Slot, String> displayNames = new HashMap<>();
  BComplex parent;
  Property propertyInParent;

  private static final Map<Class<?>, List<Slot>> FROZEN = new HashMap<>();
}
