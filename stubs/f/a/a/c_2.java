// Stand-in for the base class of SyncerStub in the embedded sync library, which is not here.
package f.a.a;

public class c_2
{
}
