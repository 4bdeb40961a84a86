// Stand-in for the Niagara framework (javax.baja): the parts of an email, by name.
package javax.baja.email;

import javax.baja.sys.BComponent;

public class BEmailPartList extends BComponent
{
}
