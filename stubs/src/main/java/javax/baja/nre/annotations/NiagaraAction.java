// Stand-in for the Niagara framework (javax.baja): slot-o-matic annotation, kept at run time.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction
{
  String name();
  String parameterType() default "";
  String returnType() default "";
  String defaultValue() default "";
  int flags() default 0;
}
