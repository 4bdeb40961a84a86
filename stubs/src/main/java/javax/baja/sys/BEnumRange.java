// Stand-in for the Niagara framework (javax.baja): the ordinals and tags of an enum.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.Range;

/**
 * Only ranges read from a frozen enum class exist in this stub; Niagara's BEnumRange can also be
 * made from any ordinals and tags with BEnumRange.make, for dynamic enums.
 */
public final class BEnumRange
{
  static synchronized BEnumRange of(Class<?> cls)
  {
    BEnumRange range = RANGES.get(cls);
    if (range == null)
    {
      range = new BEnumRange(cls);
      RANGES.put(cls, range);
    }
    return range;
  }

  private BEnumRange(Class<?> cls)
  {
    NiagaraEnum annotation = cls.getAnnotation(NiagaraEnum.class);
    if (annotation != null)
      for (Range range : annotation.range())
        tags.put(range.ordinal(), range.value());
    for (Field field : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(field.getModifiers()) || field.getType() != cls)
        continue;
      try
      {
        field.setAccessible(true);
        BFrozenEnum value = (BFrozenEnum)field.get(null);
        if (value == null || instances.containsKey(value.getOrdinal()))
          continue;
        instances.put(value.getOrdinal(), value);
        tags.putIfAbsent(value.getOrdinal(), field.getName());
      }
      catch (IllegalAccessException e)
      {
        throw new IllegalStateException(e);
      }
    }
    String defaultTag = annotation == null ? "" : annotation.defaultValue();
    BFrozenEnum first = null;
    for (BFrozenEnum value : instances.values())
    {
      if (first == null || getTag(value.getOrdinal()).equals(defaultTag))
        first = value;
      if (getTag(value.getOrdinal()).equals(defaultTag))
        break;
    }
    defaultValue = first;
  }

  /** The value of an ordinal; unknown ordinals throw unless dynamic is true, which gives null. */
  public BEnum get(int ordinal, boolean dynamic)
  {
    BEnum value = instances.get(ordinal);
    if (value == null && !dynamic)
      throw new IllegalArgumentException("Invalid ordinal: " + ordinal);
    return value;
  }

  public BEnum get(int ordinal) { return get(ordinal, false); }

  public BEnum get(String tag)
  {
    for (Map.Entry<Integer, String> entry : tags.entrySet())
      if (entry.getValue().equals(tag))
        return get(entry.getKey());
    throw new IllegalArgumentException("Invalid tag: " + tag);
  }

  public String getTag(int ordinal) { return tags.get(ordinal); }

  BFrozenEnum getDefault() { return defaultValue; }

  private final Map<Integer, String> tags = new LinkedHashMap<>();
  private final Map<Integer, BFrozenEnum> instances = new LinkedHashMap<>();
  private final BFrozenEnum defaultValue;
  private static final Map<Class<?>, BEnumRange> RANGES = new HashMap<>();
}
