// Stand-in for the Niagara framework (javax.baja): slot-o-matic annotation, kept at run time.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraEnum
{
  Range[] range() default {};
  String defaultValue() default "";
}
