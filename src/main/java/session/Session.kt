/*
 * Session record that, on construction, also builds a SessionDelegate from source, owner, context
 * and timestamp, with fixed arguments 3 and 2.
 */
package session

import nc.j_2
import nc.z_2
import wa.i_2

class Session(
    override val timestamp: Long,
    override val owner: z_2,
    override val source: j_2,
    context: i_2
) : SessionInfo
{
    private val delegate: SessionDelegate = SessionDelegate(
        source,
        owner,
        context,
        timestamp,
        3,
        2,
    )

    companion object
}
