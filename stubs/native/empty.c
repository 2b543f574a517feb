/* Stand-in for the Cocos2d-x engine's native libraries cocosdenshion and lua: the activity loads
 * them, and nothing in Java calls into them. */
