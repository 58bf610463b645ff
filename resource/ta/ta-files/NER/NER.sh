#!/bin/sh
# Stand-in for the Tamil named-entity recogniser that 011's TamilNerFilter runs as "sh NER.sh" in
# <tamil_resource_dir>/NER: IITK tokens on stdin, one a line; one "name/TAG" line per name found.
# It is NERExt.pl with the Tamil names of resource/NER/names_ta.txt.
cd ../../../NER && exec perl NERExt.pl ta
